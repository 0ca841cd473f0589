/*
 * Callback taking a receiver and one Long; it does nothing.
 */
package app.prefs

object NoOpLongSetter : (Any, Long) -> Unit {
    override fun invoke(thisRef: Any, value: Long) {

    }
}
