/*
 * Checks the consent gate and the links of the login screen, with the WeChat API replaced by a
 * dynamic proxy. The proxy reports the app as installed and records each request passed to
 * sendReq. This lets the test assert that nothing is sent before the agree box is ticked and that
 * exactly one SendAuth request is sent after. The screen is then checked to refuse back and to
 * close itself on resume once isLogin is set. The flag is cleared again at the end.
 */
package com.tallerex.kepai.activity.login

import android.content.Intent
import app.prefs.SharedPrefsStore
import app.prefs.isLogin
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** The login screen as the second main screen opens it (LoginActivity.start(this, false)). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun consentWeChatLinksAndBack() {
        com.talvodex.weshot.cn.TestApp.backendUrl
        SharedPrefsStore.isLogin = false
        val sent = mutableListOf<Any?>()
        // the WeChat SDK's API as installed: it records what the screen sends
        CommonApplication.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            when (m.name) { "isWXAppInstalled" -> true; "sendReq" -> { sent.add(args[0]); true }; else -> null }
        } as IWXAPI
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        LoginActivity.start(host, false)
        val intent: Intent = shadowOf(host).nextStartedActivity
        val controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        val login = controller.get()

        login.binding.loginButton.performClick()
        assertEquals(context.getString(R.string.need_agree_to_login), ShadowToast.getTextOfLatestToast())
        assertTrue(sent.isEmpty())

        login.binding.agreeCheck.performClick()
        login.binding.loginButton.performClick()
        // single() fails as well if more than one request was sent, so the check also proves
        // exactly one.
        assertEquals("snsapi_userinfo", (sent.single() as SendAuth.Req).scope)

        login.binding.privacyText.performClick()
        assertTrue(shadowOf(login).nextStartedActivity.getStringExtra("key_url")!!.endsWith(".html"))
        login.binding.termsText.performClick()
        assertTrue(shadowOf(login).nextStartedActivity.getStringExtra("key_url")!!.contains("Terms"))

        // back is refused while it may not go back; after the login the screen closes itself
        login.onBackPressed()
        assertFalse(login.isFinishing)
        SharedPrefsStore.isLogin = true
        // Pause and resume make the screen run its resume handling again, and with isLogin now
        // true it finishes.
        controller.pause().resume()
        assertTrue(login.isFinishing)
        // Cleared again so that later tests start logged out.
        SharedPrefsStore.isLogin = false
    }
}
