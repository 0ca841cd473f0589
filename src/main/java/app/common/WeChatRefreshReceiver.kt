package app.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tallerex.kepai.CommonApplication

/**
 * Registers the app with WeChat again when the WeChat app asks for it (ACTION_REFRESH_WXAPP).
 */
class WeChatRefreshReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        CommonApplication.wxApi.registerApp(CommonApplication.WX_APP_ID)
    }
}
