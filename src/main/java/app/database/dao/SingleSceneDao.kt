/*
 * Declares the data access for SingleScene rows: insert, and lookup by string id.
 */
package app.database.dao

import com.tallerex.kepai.database.entity.SingleScene

/** Data access for [SingleScene]. */
interface SingleSceneDao {
    fun insert(singleScene: SingleScene): Long
    fun findById(id: String): SingleScene?
}
