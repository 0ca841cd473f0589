/*
 * Opens SettingActivity from the home screen's settings button. It checks what the header, VIP
 * card and rows show, logged out and as a logged-in VIP, and which Intents they start, then tests
 * the login dialog and the about page. Before sets logged out, non-VIP and auto-clear off, so each
 * test starts from the same prefs. Started Intents are read one at a time through next, which
 * returns null once none are left, so each click is matched to one read in order.
 */
package com.talvodex.weshot.cn

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import app.prefs.SharedPrefsStore
import app.prefs.autoClearCache
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.name
import app.prefs.uId
import com.tallerex.kepai.activity.feedback.FeedbackActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.setting.SettingActivity
import com.tallerex.kepai.activity.webview.Webviewctivity
import com.tallerex.kepai.customviews.SettingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings (from the home screen's settings button), its login dialog and the about page. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    private lateinit var controller: ActivityController<SettingActivity>
    /**
     * A getter over the controller, so it always returns the activity the controller drives.
     */
    private val settings get() = controller.get()

    @Before
    fun start() {
        val main = TestApp.openMain()
        SharedPrefsStore.isLogin = false
        SharedPrefsStore.isVip = false
        SharedPrefsStore.autoClearCache = false
        main.homeFragment.binding.iconRight.performClick()
        val intent = shadowOf(main).nextStartedActivity
        controller = Robolectric.buildActivity(SettingActivity::class.java, intent).setup()
    }

    private fun <T : View> v(id: Int): T = settings.findViewById<T>(id)!!
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun row(id: Int) = v<SettingItem>(id)
    private fun switchOf(id: Int) = row(id).findViewById<Switch>(R.id.right_switch)!!
    /**
     * Nullable, returning null when nothing was started. The tests rely on this to assert that a
     * click started nothing.
     */
    private fun next(): Intent? = shadowOf(settings).nextStartedActivity

    @Test
    fun loggedOutSettingsRows() {
        assertEquals(settings.getString(R.string.un_login), text(R.id.tv_title_profile))
        assertEquals(settings.getString(R.string.click_avatar_to_login), text(R.id.tv_sub_title))
        assertEquals(View.GONE, v<View>(R.id.tv_logout).visibility)
        assertEquals(settings.getString(R.string.limited_offer), text(R.id.sub_title))
        // The detail view shows for a non-VIP user and is gone for a VIP user, as
        // vipCardAndLoggedInHeaderAndLogout checks.
        assertEquals(View.VISIBLE, v<View>(R.id.detail).visibility)

        row(R.id.rate_us).performClick()
        next()!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // Rate us opens the store page of this app's own package.
            assertEquals("market://details?id=" + settings.packageName, it.dataString)
        }
        row(R.id.feed_back).performClick()
        // Feedback starts a chooser. The mailto Intent is carried as its EXTRA_INTENT.
        next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals(settings.mailtoUri, it.dataString)
        }
        row(R.id.terms).performClick()
        assertTrue(next()!!.getStringExtra("key_url")!!.lowercase().endsWith("/html/termsofuse.html"))
        row(R.id.privacy).performClick()
        // The privacy row starts a chooser around an ACTION_SEND whose text contains this app's
        // store link.
        next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertTrue(it.getStringExtra(Intent.EXTRA_TEXT)!!.contains("market://details?id=" + settings.packageName))
        }
        row(R.id.about_us).performClick()
        // The about_us row opens FeedbackActivity, whose content aboutPage checks.
        assertEquals(FeedbackActivity::class.java.name, next()!!.component!!.className)

        // the auto-clear switch is stored
        switchOf(R.id.clear_cache).performClick()
        // Auto-clear was false from Before, so one click turns it on and stores it.
        assertTrue(SharedPrefsStore.autoClearCache)

        // remove watermark: not VIP -> the purchase screen, once; the switch stays off
        switchOf(R.id.remove_watermark).performClick()
        assertFalse(switchOf(R.id.remove_watermark).isChecked)
        assertEquals(PurchaseActivity::class.java.name, next()!!.component!!.className)
        // The second read is null, so the switch started the purchase screen only once.
        assertNull(next())
        // the VIP card opens it too
        v<View>(R.id.csl_top).performClick()
        // The VIP card starts the same purchase screen for a non-VIP user.
        assertEquals(PurchaseActivity::class.java.name, next()!!.component!!.className)

        v<View>(R.id.iv_back).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun vipCardAndLoggedInHeaderAndLogout() {
        // test-only set-up: a logged-in VIP user
        SharedPrefsStore.isLogin = true
        SharedPrefsStore.isVip = true
        SharedPrefsStore.name = "Ann"
        SharedPrefsStore.uId = "42"
        controller.pause().resume() // login or VIP changed while hidden shows on return
        assertEquals("Ann", text(R.id.tv_title_profile))
        // The sub-title joins the ID label with the stored uId 42.
        assertEquals("ID: 用户42", text(R.id.tv_sub_title))
        assertEquals(settings.getString(R.string.alread_vip), text(R.id.sub_title))
        assertEquals(View.GONE, v<View>(R.id.detail).visibility)
        v<View>(R.id.csl_top).performClick()
        v<View>(R.id.login_area).performClick()
        // For a logged-in VIP user, neither the card nor the login area starts a screen or leaves
        // a dialog showing.
        assertNull(next())
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })

        v<View>(R.id.tv_logout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // tv_action2 confirms the logout. It clears login and VIP, and the header refreshes to
        // logged out straight away, with no resume needed.
        dialog.findViewById<View>(R.id.tv_action2)!!.performClick()
        assertFalse(SharedPrefsStore.isLogin)
        assertFalse(SharedPrefsStore.isVip)
        assertFalse(dialog.isShowing)
        assertEquals(settings.getString(R.string.un_login), text(R.id.tv_title_profile))
        assertEquals(settings.getString(R.string.limited_offer), text(R.id.sub_title))
        assertEquals(View.GONE, v<View>(R.id.tv_logout).visibility)
    }

    @Test
    fun loginDialog() {
        v<View>(R.id.login_area).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val agree = dialog.findViewById<ImageView>(R.id.iv_argee)!!
        val wechat = dialog.findViewById<View>(R.id.act_login_weixin_layout)!!

        wechat.performClick()
        // Without agreement, WeChat login only shows a toast and the dialog stays open.
        assertEquals(settings.getString(R.string.need_agree_to_login), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.tv_agree_privacy_act)!!.performClick()
        // Both agreement links start the web page while the dialog stays open.
        assertTrue(next()!!.getStringExtra("key_url")!!.lowercase().endsWith("/html/privacypolicy.html"))
        dialog.findViewById<View>(R.id.tv_agree_term_act)!!.performClick()
        next()!!.let {
            assertEquals(Webviewctivity::class.java.name, it.component!!.className)
            assertTrue(it.getStringExtra("key_url")!!.lowercase().endsWith("/html/termsofuse.html"))
        }

        agree.performClick()
        assertTrue(agree.isSelected)
        wechat.performClick() // WeChat is not installed on this host
        assertEquals("您的设备未安装微信客户端！", ShadowToast.getTextOfLatestToast())
        // Once agreement is given, trying WeChat login dismisses the dialog even though the client
        // is missing.
        assertFalse(dialog.isShowing)

        v<View>(R.id.login_area).performClick()
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<View>(R.id.iv_argee)!!.performClick()
        again.findViewById<View>(R.id.iv_argee)!!.performClick()
        // Two clicks turn agreement on and then off again.
        assertFalse(again.findViewById<View>(R.id.iv_argee)!!.isSelected)
        again.findViewById<View>(R.id.act_login_close)!!.performClick()
        // The close button dismisses the dialog without logging in.
        assertFalse(again.isShowing)
    }

    @Test
    fun aboutPage() {
        row(R.id.about_us).performClick()
        // The Intent recorded by the about_us click goes straight to the activity builder.
        val about = Robolectric.buildActivity(FeedbackActivity::class.java, next()).setup().get()
        assertTrue(about.findViewById<View>(R.id.iv_logo)!!.isShown)
        assertEquals(about.getString(R.string.app_name), about.findViewById<TextView>(R.id.tv_app_name)!!.text.toString())
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        // The expected text is formatted from the package's own versionName, read through the
        // package manager the same way the page's version would be.
        assertEquals(about.getString(R.string.version, version), about.findViewById<TextView>(R.id.tv_app_version)!!.text.toString())
        about.findViewById<View>(R.id.iv_back)!!.performClick()
        assertTrue(about.isFinishing)
    }
}
