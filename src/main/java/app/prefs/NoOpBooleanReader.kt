/*
 * Default onReadValue for BooleanPreference; it ignores the read value.
 */
package app.prefs

object NoOpBooleanReader: (Any, Boolean) -> Unit {
    override fun invoke(thisRef: Any, value: Boolean) {
    }
}
