/*
 * Adds a setter to StringPreference that reads the stored value without firing the read callback
 * and writes only when the new value differs. It then calls onWriteValue with the old and new
 * values. The write casts the store to SharedPrefsStore, so any other KeyValueStore makes the cast
 * throw.
 */
package app.prefs

import kotlin.reflect.KProperty

/**
 * Preference is a string preference.
 */
class StringPreferenceDelegate(key: String,
                               defaultValue: String? = null,
                               onReadValue: (thisRef: Any, value: String) -> Unit = { _, _ -> },
                               val onWriteValue: (thisRef: Any, oldValue: String, newValue: String) -> Unit = { _, _, _ -> })
    : StringPreference(key, defaultValue, onReadValue) {

    operator fun setValue(thisRef: KeyValueStore, property: KProperty<*>, value: String) {
        val current = readValue(thisRef, property, true)

        if (current == value) {
            return
        }

        (thisRef as SharedPrefsStore).putString(key, value)
        onWriteValue(thisRef, current, value)
    }
}
