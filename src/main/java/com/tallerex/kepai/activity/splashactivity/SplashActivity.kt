package com.tallerex.kepai.activity.splashactivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.common.Analytics
import com.app.core.ui.splash.SplashViewModel
import app.prefs.PrefsKeys
import app.prefs.setFirstValue
import app.prefs.setSecondValue
import app.prefs.setThirdValue
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.main.MainActivity
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.AppConfigResponse
import util.statusbar.StatusBarUtil

class SplashActivity : AppCompatActivity() {

    private val splashViewModel by viewModels<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // 不是任务栈根且由桌面图标启动时，直接关闭
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        // A non-empty "type" extra counts this launch as an app open from a push, reported before
        // any layout work.
        val type = intent.getStringExtra("type")
        if (!type.isNullOrEmpty()) {
            Log.e("pushOpenApp", "pushOpenApp")
            Analytics.pushOpenApp(type)
        }
        StatusBarUtil.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_splash)

        splashViewModel.loadConfig()

        // When R.bool.nesidd is true, the three prefs values wait on the server config; otherwise
        // they are fixed at 3, 5 and 7 and main opens after 13*100 = 1300 ms.
        if (resources.getBoolean(R.bool.nesidd)) {
            splashViewModel.requestConfig().subscribe(
                { onConfigResponse(it) },
                { onConfigError(it) },
                { noOp() }
            )
        } else {
            PrefsKeys.setFirstValue(3)
            PrefsKeys.setSecondValue(5)
            PrefsKeys.setThirdValue(7)
            val container = findViewById<ImageView>(R.id.animation)
            container!!.postDelayed(::openMainAfterDelay, 13*100L)
        }

    }

    /**
     * build_version above 36 stores 3, 5, 7; 36 or lower, or an unsuccessful response, stores
     * zeros. Every branch opens main and finishes the splash.
     */
    private fun onConfigResponse(response: ApiResponse<AppConfigResponse>) {
        if (response.success()) {
            val configResponse = response.data
            val buildVersion = configResponse!!.config.build_version
            if (buildVersion > 36) {
                PrefsKeys.setFirstValue(3)
                PrefsKeys.setSecondValue(5)
                PrefsKeys.setThirdValue(7)
            } else {
                PrefsKeys.setFirstValue(0)
                PrefsKeys.setSecondValue(0)
                PrefsKeys.setThirdValue(0)
            }
            MainActivity.start(this)
            // Zero animations suppress the transition between splash and main.
            overridePendingTransition(0, 0)
            finish()
        } else {
            PrefsKeys.setFirstValue(0)
            PrefsKeys.setSecondValue(0)
            PrefsKeys.setThirdValue(0)
            MainActivity.start(this)
            overridePendingTransition(0, 0)
            finish()
        }
    }

    /**
     * Any request error gets the same zeros as an unsuccessful response, so the app still reaches
     * main.
     */
    private fun onConfigError(error: Throwable) {
        PrefsKeys.setFirstValue(0)
        PrefsKeys.setSecondValue(0)
        PrefsKeys.setThirdValue(0)
        MainActivity.start(this)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun openMainAfterDelay() {
        MainActivity.start(this)
        finish()
    }

    private fun noOp() {
    }

    /**
     * Empty on purpose: back is ignored while the splash shows.
     */
    override fun onBackPressed() {
    }

}
