/*
 * Default onWriteValue for BooleanPreference; it ignores both values given.
 */
package app.prefs

object NoOpBooleanWriter : (Any, Boolean, Boolean) -> Unit {
    override fun invoke(thisRef: Any, oldValue: Boolean, newValue: Boolean) {

    }
}
