package app.database.dao

import com.tallerex.kepai.database.entity.TemplateMaterials

/** Data access for [TemplateMaterials]. */
interface TemplateMaterialsDao {
    fun observeById(id: String): k.a.h_2<TemplateMaterials>
    /**
     * Inserts one entity; reads here go only by String id.
     */
    fun insert(templateMaterials: TemplateMaterials): Long
}
