/*
 * Acts as a read-only property delegate for a string set held in a KeyValueStore, defaulting to
 * defaultValue or a new empty set when nothing is stored. The three-argument getValue lets
 * StringSetPreferenceDelegate read with isSetter true, so onReadValue fires only on property
 * reads.
 */
package app.prefs

import kotlin.reflect.KProperty

/**
 * Preference is a string set preference.
 */
open class StringSetPreference internal constructor(val key: String,
                                                    val defaultValue: Set<String>? = null,
                                                    val onReadValue: (thisRef: Any, value: Set<String>) -> Unit) {

    fun getValue(thisRef: KeyValueStore, property: KProperty<*>, isSetter: Boolean = false): Set<String> {
        val current = thisRef.getStringSet(key, defaultValue ?: mutableSetOf())
        if (!isSetter) {
            onReadValue(thisRef, current)
        }
        return current
    }

    operator fun getValue(thisRef: KeyValueStore, property: KProperty<*>): Set<String> = getValue(thisRef, property, false)
}
