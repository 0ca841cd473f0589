/*
 * Declares the data access for TemplateMaterials: insert, and an RxJava Observable that watches
 * one row by id.
 */
package app.database.dao

import com.tallerex.kepai.database.entity.TemplateMaterials
import io.reactivex.Observable

/** Data access for [TemplateMaterials]. */
interface TemplateMaterialsDao {
    fun observeById(id: String): Observable<TemplateMaterials>
    fun insert(templateMaterials: TemplateMaterials): Long
}
