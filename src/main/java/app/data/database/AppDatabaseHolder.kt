/*
 * Builds the app's Room database once, by hand. It gathers a configuration (one migration, the
 * architecture IO executor and a journal mode picked from device memory), finds the generated
 * implementation class by name through reflection, creates it, and initialises it with that
 * configuration. The field and getInstance both hand out that one instance.
 */
package app.data.database

import android.app.ActivityManager
import android.content.Context
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.database.AppDataBase
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

object AppDatabaseHolder {
    @JvmField
    val database: AppDataBase = run {
        val context = CommonApplication.getAppContext()
        val migrations = RoomDatabase.MigrationContainer()
        // Only the version 1 to 2 migration is registered.
        migrations.addMigrations(com.tallerex.kepai.database.AppDataBase_Impl.MIGRATION_1_2)
        // This one IO executor is passed below as both the query executor and the transaction
        // executor.
        val executor = ArchTaskExecutor.getIOThreadExecutor()
        val openHelperFactory = FrameworkSQLiteOpenHelperFactory()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        // Write-ahead logging; low-RAM devices (or no ActivityManager) get TRUNCATE
        val journalMode = if (activityManager != null && !activityManager.isLowRamDevice) {
            RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING
        } else {
            RoomDatabase.JournalMode.TRUNCATE
        }
        // The arguments are positional, so their order has to match this DatabaseConfiguration
        // constructor; the database file is named "database-name".
        val databaseConfig = DatabaseConfiguration(
            context,
            "database-name",
            openHelperFactory,
            migrations,
            null,
            false,
            journalMode,
            executor,
            executor,
            false,
            true,
            false,
            null,
            null,
            null,
            null,
            null
        )
        val realPackageName = AppDataBase::class.java.`package`.name
        // Derives the generated class name by stripping the package and its dot, turning
        // nested-class dots into underscores and adding _Impl, so
        // com.tallerex.kepai.database.AppDataBase becomes AppDataBase_Impl.
        val fullClassName = AppDataBase::class.java.canonicalName.let { rawClassName ->
            when {
                realPackageName.isNotEmpty() -> rawClassName.substring(realPackageName.length + 1)
                else -> rawClassName
            }
        }.replace('.', '_') + "_Impl"
        // Loads that class with AppDataBase's class loader, initialising it, and calls its
        // no-argument constructor. Each of the three reflection failures becomes a
        // RuntimeException, so the object's initialisation fails on first access.
        val instance = try {
            when {
                realPackageName.isEmpty() -> fullClassName
                else -> "$realPackageName.$fullClassName"
            }.let { fullPackageClassName ->
                Class.forName(fullPackageClassName, true, AppDataBase::class.java.classLoader)
                    .newInstance()
            }
        } catch (ignored: ClassNotFoundException) {
            throw RuntimeException(
                "cannot find implementation for ${AppDataBase::class.java.canonicalName}. $fullClassName does not exist"
            )
        } catch (ignored: IllegalAccessException) {
            throw RuntimeException(
                "Cannot access the constructor${AppDataBase::class.java.canonicalName}"
            )
        } catch (ignored: InstantiationException) {
            throw RuntimeException(
                "Failed to create an instance of ${AppDataBase::class.java.canonicalName}"
            )
        }
        val database = instance as RoomDatabase
        // init builds the open helper from the configuration, hands the configuration to a
        // copying helper, turns write-ahead logging on only for WRITE_AHEAD_LOGGING, takes over
        // the callbacks and executors, and rejects configured type converters no DAO claims.
        database.init(databaseConfig)
        database as AppDataBase
    }

    /** The database, in the call form of the anime image-to-video screen (db.AppDatabase.getInstance()). */
    @JvmStatic
    fun getInstance(): AppDataBase = database
}
