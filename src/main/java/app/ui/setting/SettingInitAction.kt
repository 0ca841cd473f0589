/*
 * Callback that writes false to the stored login and VIP flags, then asks the settings screen to
 * refresh its login info and VIP styling.
 */
package app.ui.setting

import app.prefs.SharedPrefsStore
import app.prefs.isLogin
import app.prefs.isVip
import com.tallerex.kepai.activity.setting.SettingActivity

class SettingInitAction(private val activity: SettingActivity) : () -> Unit {
    override fun invoke() {
        val prefs = SharedPrefsStore
        prefs.isLogin = false
        prefs.isVip = false
        // Runs only after both flags are written.
        activity.updateLoginInfo()
        activity.updateVipStyle()
    }
}
