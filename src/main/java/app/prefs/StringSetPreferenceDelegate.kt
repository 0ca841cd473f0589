package app.prefs

import kotlin.reflect.KProperty

/**
 * Preference is a string set preference.
 */
class StringSetPreferenceDelegate(key: String,
                                  defaultValue: Set<String>? = null,
                                  onReadValue: (thisRef: Any, value: Set<String>) -> Unit = { _, _ -> },
                                  val onWriteValue: (thisRef: Any, oldValue: Set<String>, newValue: Set<String>) -> Unit = { _, _, _ -> })
    : StringSetPreference(key, defaultValue, onReadValue) {

    operator fun setValue(thisRef: KeyValueStore, property: KProperty<*>, value: Set<String>) {
        // Reads the stored set without firing onReadValue; an equal set is not written again.
        val current = getValue(thisRef, property, true)
        if (current == value) {
            return
        }
        (thisRef as SharedPrefsStore).putStringSet(key, value)
        onWriteValue(thisRef, current, value)
    }
}
