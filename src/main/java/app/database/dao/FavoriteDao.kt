/*
 * Declares the data access operations for FavoriteData rows: insert, removal by id list or by
 * entity, and reading all rows.
 */
package app.database.dao

import com.tallerex.kepai.database.entity.FavoriteData

/** Data access for [FavoriteData]. */
interface FavoriteDao {
    fun insert(favorite: FavoriteData): Long
    fun deleteByIds(ids: List<Int>)
    /**
     * Takes any number of entities in one call and returns an Int count.
     */
    fun delete(vararg favorite: FavoriteData): Int
    fun getAll(): List<FavoriteData>
}
