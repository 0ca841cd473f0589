/*
 * Declares the data access for SceneGroupTemplate: insert, and lookup by string id.
 */
package app.database.dao

import com.tallerex.kepai.database.entity.SceneGroupTemplate

interface SceneGroupTemplateDao {
    fun insert(sceneGroupTemplate: SceneGroupTemplate): Long
    /**
     * Returns null when no row matches, which VideoExporter.startRender treats as "no group data".
     */
    fun findById(id: String): SceneGroupTemplate?
}
