package app.prefs

/**
 * This is the default onReadValue for BooleanPreference, and it ignores every read.
 */
object NoOpBooleanReader: (thisRef: Any, value: Boolean) -> Unit {
    override fun invoke(thisRef: Any, value: Boolean) {
    }
}
