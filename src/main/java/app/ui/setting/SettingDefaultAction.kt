/*
 * A shared callback that does nothing when invoked.
 */
package app.ui.setting

object SettingDefaultAction : () -> Unit {
    override fun invoke() {
    }
}
