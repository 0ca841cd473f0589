/*
 * Acts as a read-only property delegate that reads a string from a KeyValueStore under key,
 * falling back to defaultValue or an empty string, and hands each value read to onReadValue.
 * Calling readValue with isSetter true skips that callback, so a subclass setter can read the
 * stored value without firing it.
 */
package app.prefs

import kotlin.reflect.KProperty

/**
 * Preference is a string preference.
 */
open class StringPreference internal constructor(val key: String,
                                                 val defaultValue: String? = null,
                                                 val onReadValue: (thisRef: Any, value: String) -> Unit) {

    operator fun getValue(thisRef: KeyValueStore, property: KProperty<*>): String {
        return readValue(thisRef, property)
    }

    fun readValue(thisRef: KeyValueStore, property: KProperty<*>, isSetter: Boolean = false): String {
        val current = thisRef.getString(key, defaultValue ?: "")
        if (!isSetter) {
            onReadValue(thisRef, current)
        }
        return current
    }
}
