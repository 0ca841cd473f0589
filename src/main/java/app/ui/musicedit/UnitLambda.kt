/*
 * Singleton () -> Unit that does nothing, for callers that need some callback.
 */
package app.ui.musicedit

object UnitLambda : () -> Unit {

    override fun invoke() {
    }
}
