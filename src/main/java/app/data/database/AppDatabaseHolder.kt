package app.data.database

import android.app.ActivityManager
import android.content.Context
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.database.AppDataBase
import h.u.b
import h.u.j_2
import h.u.p_2
import h.u.r_2
import h.w.a.g.c
import java.util.BitSet
import java.util.Objects

object AppDatabaseHolder {
    /**
     * Built once, on first access to the holder; any exception thrown here fails that class
     * initialization.
     */
    val database: AppDataBase = run {
        val context = CommonApplication.getContext()
        val migrations = j_2.b()
        val executor = h.c.a.a.a.b
        val openHelperFactory = c()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        // 3 selects write-ahead logging; low-RAM devices (or no ActivityManager) get 2
        val journalMode = if (activityManager != null && !activityManager.isLowRamDevice) 3 else 2
        val databaseConfig = h.u.c(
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
        // Strips the package and flattens nesting: com.x.AppDataBase gives AppDataBase_Impl,
        // com.x.Outer.AppDataBase gives Outer_AppDataBase_Impl.
        val realPackageName = AppDataBase::class.java.`package`.name
        val fullClassName = AppDataBase::class.java.canonicalName.let { rawClassName ->
            when {
                realPackageName.isNotEmpty() -> rawClassName.substring(realPackageName.length + 1)
                else -> rawClassName
            }
        }.replace('.', '_') + "_Impl"
        // The implementation is loaded reflectively; each failure is rethrown as RuntimeException
        // without the original exception as cause.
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
        val database = instance as j_2
        // The open helper is assigned first because the lookups below are passed it.
        database.d = database.e(databaseConfig)
        database.n(p_2::class.java, database.d)?.k = databaseConfig
        // an unwrapped h.u.b helper always ends in a NullPointerException
        if (database.n(b::class.java, database.d) != null) {
            Objects.requireNonNull(database.e)
            throw NullPointerException()
        }
        // Write-ahead logging is on only when journal mode 3 was chosen above.
        val writeAheadLogging = journalMode == 3
        database.d.setWriteAheadLoggingEnabled(writeAheadLogging)
        database.h_4 = null
        // The same executor fills both executor slots given to the configuration.
        database.b = executor
        database.c_3 = r_2(executor)
        database.f = false
        database.g = writeAheadLogging
        // Bits mark which configured converters some DAO claimed; unclaimed ones are rejected
        // afterwards.
        with(BitSet()) {
            database.g().forEach { entry ->
                val daoName = entry.key
                // When several configured converters match, indexOfLast picks the last one; none
                // matching throws.
                entry.value.forEach { converterClass ->
                    val index = databaseConfig.e.indexOfLast { converter ->
                        converterClass.isAssignableFrom(converter.javaClass)
                    }
                    when {
                        index < 0 -> throw IllegalArgumentException(
                            "A required type converter ($converterClass) for ${daoName.canonicalName} is missing in the database configuration."
                        )
                        else -> {
                            set(index)
                            database.l[converterClass] = databaseConfig.e[index]
                        }
                    }
                }
            }
            // Example: converters [A, B] with DAOs needing only A leave bit 1 clear, so B throws.
            for (usedIndex in databaseConfig.e.size - 1 downTo 0) {
                when {
                    get(usedIndex) -> Unit
                    else -> {
                        val typeConverter = databaseConfig.e[usedIndex]
                        throw IllegalArgumentException(
                            "Unexpected type converter $typeConverter. " +
                                "Annotate TypeConverter class with @ProvidedTypeConverter annotation " +
                                "or remove this converter from the builder."
                        )
                    }
                }
            }
        }
        database as AppDataBase
    }
}
