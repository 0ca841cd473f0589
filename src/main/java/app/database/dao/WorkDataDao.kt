/*
 * Declares the data access for WorkData rows: insert, deletion of one or more entities, and
 * reading all rows.
 */
package app.database.dao

import com.tallerex.kepai.database.entity.WorkData

/** Data access for [WorkData]. */
interface WorkDataDao {
    fun insert(work: WorkData): Long
    fun delete(vararg work: WorkData): Int
    fun getAll(): List<WorkData>
}
