/*
 * Callback taking an old and a new Long; it does nothing.
 */
package app.prefs

object NoOpLongPairSetter: (Any, Long, Long) -> Unit {
    override fun invoke(thisRef: Any, oldValue: Long, newValue: Long) {
    }
}
