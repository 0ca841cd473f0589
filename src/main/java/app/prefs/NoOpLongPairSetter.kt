package app.prefs

/**
 * Accepts old and new Long values and discards both.
 */
object NoOpLongPairSetter: (thisRef: Any, oldValue:  Long, newValue: Long) -> Unit {
    override fun invoke(thisRef: Any, oldValue: Long, newValue: Long) {
    }
}
