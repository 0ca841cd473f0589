package app.common.core.data.db

import app.data.database.AppDatabaseHolder
import com.tallerex.kepai.database.AppDataBase

/** The other versions' name for the app's one Room database. */
object AppDatabase {
    @JvmStatic
    val instance: AppDataBase
        get() = AppDatabaseHolder.database
}
