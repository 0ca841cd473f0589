/*
 * Boolean delegate whose setter writes to the store and calls onWriteValue with the old and new
 * values, but only when the new value differs from the stored one.
 */
package app.prefs

import kotlin.reflect.KProperty

class BooleanPreference(key: String, defaultValue: Boolean? = null,
                        onReadValue: (thisRef: Any, value: Boolean) -> Unit = NoOpBooleanReader,
                        val onWriteValue: (thisRef: Any, oldValue: Boolean, newValue: Boolean) -> Unit = NoOpBooleanWriter)  : PreferenceProperty(key, defaultValue, onReadValue){

    operator fun setValue(thisRef: KeyValueStore, property: KProperty<*>, value: Boolean) {
        // skipWrite true stops this internal read from firing onReadValue.
        val oldValue = readValue(thisRef, property, true)

        if (oldValue == value) {
            return
        }
        (thisRef as SharedPrefsStore).putBoolean(key, value)
        onWriteValue(thisRef, oldValue, value)
    }


}
