/*
 * Boolean delegate for reads: getValue looks up key in the store, using defaultValue or false when
 * that is null, and passes the result to onReadValue.
 */
package app.prefs

import kotlin.reflect.KProperty

open class PreferenceProperty(
    val key: String,
    val defaultValue: Boolean?,
    val onReadValue: (thisRef: Any, value: Boolean) -> Unit) {

    operator fun getValue(thisRef: KeyValueStore, property: KProperty<*>): Boolean = readValue(thisRef, property)

    fun readValue(
        thisRef: KeyValueStore,
        property: KProperty<*>,
        skipWrite: Boolean = false
    ) = thisRef.getBoolean(key, defaultValue ?: false).also {
        if (!skipWrite) onReadValue(thisRef, it)
    }
}
