/*
 * A shared callback that takes no arguments and does nothing.
 */
package myworks2

object NoOpAction : () -> Unit {
    override fun invoke() {
        // 什么也不做
    }
}
