/*
 * Read-only key lookups, each given a value to fall back on.
 */
package app.prefs

interface KeyValueStore {
    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getString(key: String, defValue: String): String

    fun getStringSet(key: String, defValue: Set<String>): Set<String>
}
