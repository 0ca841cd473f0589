package app.database.dao

import com.tallerex.kepai.database.entity.EditorChoiceResult

/** Data access for [EditorChoiceResult]: the editor's choice pictures the user saved. */
interface EditorChoiceDao {
    /** Stores one saved picture (a second save of the same file replaces the row); returns its row id. */
    fun insert(result: EditorChoiceResult): Long

    /** Every saved picture, oldest first. */
    fun getAll(): List<EditorChoiceResult>
}
