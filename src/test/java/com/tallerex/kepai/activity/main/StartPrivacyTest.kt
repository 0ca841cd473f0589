/*
 * Follows the launch path from SplashActivity to MainActivity, and the privacy dialog main shows
 * until the terms are agreed. Each test starts with agreeTermsFlag cleared, so the dialog appears.
 * start() replays the launcher Intent into the splash, waits for it to start main, and builds main
 * from that Intent. next() consumes the next Intent an activity started and asserts its target
 * class. The tests also check the config values the splash stores, the web pages the two links
 * open, and that disagreeing on a web page clears the flag and brings main back with a new dialog.
 */
package com.tallerex.kepai.activity.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import app.home.feed.HomeFragment
import app.prefs.SharedPrefsStore
import app.prefs.agreeTermsFlag
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.activity.splashactivity.SplashActivity
import com.tallerex.kepai.activity.webview.Webviewctivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Start: launcher splash -> main screen, the privacy dialog on it, and the policy / terms web pages. */
@RunWith(RobolectricTestRunner::class)
class StartPrivacyTest {
    @Before
    fun setUp() {
        // Read only for its side effect; its value is not used.
        TestApp.backendUrl
        SharedPrefsStore.agreeTermsFlag = false
    }

    /** Launcher splash -> main, as the program starts; returns main (its privacy dialog not touched). */
    private fun start(): MainActivity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The splash starts main only after its own work, so the test waits for the Intent instead
        // of taking it at once.
        TestApp.waitFor("the splash to open main") { shadowOf(splash).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    /**
     * Looks the view up as a TextView; the lookup fails if the id is not in the dialog's layout.
     */
    private fun Dialog.click(id: Int) = findViewById<TextView>(id)!!.performClick()

    private fun next(from: Activity, type: Class<*>): Intent =
        shadowOf(from).nextStartedActivity.also { assertEquals(type.name, it.component?.className) }

    @Test
    fun splashLoadsConfigStoresValuesOpensMainAndIgnoresBack() {
        // Seeds 9 under each key, so finding 0 afterwards proves the splash wrote the values
        // rather than leaving them alone.
        for (key in listOf("firstValue", "secondValue", "thirdValue")) SharedPrefsStore.putInt(key, 9)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Only create() is run, and nothing has been started yet at that point, so main opens
        // later rather than at once.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).create().get()
        assertNull(shadowOf(splash).peekNextStartedActivity())
        splash.onBackPressed()
        assertFalse("back is ignored on the splash", splash.isFinishing)

        TestApp.waitFor("get_config and main") { shadowOf(splash).peekNextStartedActivity() != null }
        val toMain = next(splash, MainActivity::class.java)
        assertTrue(splash.isFinishing)
        // the stand-in's config has build_version 1 (not above 36): all three values are 0
        val prefs = SharedPrefsStore.getPrefs()!!
        // The default of -1 would show up if a key were missing altogether.
        assertEquals(listOf(0, 0, 0), listOf("firstValue", "secondValue", "thirdValue").map { prefs.getInt(it, -1) })

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.home_container) is HomeFragment)
    }

    @Test
    fun privacyDialogDisagreeKeepsItAgreeStoresFlagAndItStaysAwayOnNextStart() {
        val main = start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        dialog.click(R.id.tv_disagree)
        assertEquals(main.getString(R.string.need_agree_to_use), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertFalse(SharedPrefsStore.agreeTermsFlag)

        dialog.click(R.id.tv_agree)
        assertTrue(SharedPrefsStore.agreeTermsFlag)
        assertFalse(dialog.isShowing)

        // Counts the shown dialogs before a second start; an equal count afterwards means the new
        // main showed none.
        val shown = ShadowDialog.getShownDialogs().size
        start()
        assertEquals("no privacy dialog on the next start", shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun policyAndTermsLinksOpenTheirWebPages() {
        val main = start()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.click(R.id.tv_privacy_policy)
        // Each link passes the asset page's URL to the web screen under the extra "key_url".
        assertEquals("file:///android_asset/html/PrivacyPolicy.html", next(main, Webviewctivity::class.java).getStringExtra("key_url"))
        dialog.click(R.id.tv_service_agreement)
        assertEquals("file:///android_asset/html/TermsofUse.html", next(main, Webviewctivity::class.java).getStringExtra("key_url"))
    }

    @Test
    fun webPageLoadsItsPageAndItsDisagreeReturnsToMainWithTheDialog() {
        val main = start()
        val terms = ShadowDialog.getLatestDialog()
        // Agreeing first closes the dialog, so the later disagree on the web page has to clear the
        // stored flag again.
        terms.click(R.id.tv_agree)
        terms.click(R.id.tv_service_agreement)
        val web = Robolectric.buildActivity(Webviewctivity::class.java, next(main, Webviewctivity::class.java)).setup().get()

        val url = web.pageUrl!!
        assertEquals(url, shadowOf(web.binding.web).lastLoadedUrl)
        assertTrue(web.assets.open(url.removePrefix("file:///android_asset/")).use { it.readBytes().isNotEmpty() })

        web.binding.button.performClick()
        assertFalse(SharedPrefsStore.agreeTermsFlag)
        assertTrue(web.isFinishing)
        // Main is rebuilt from the web page's Intent. With the flag cleared it shows the dialog
        // again, as a new instance, not the one that was agreed.
        Robolectric.buildActivity(MainActivity::class.java, next(web, MainActivity::class.java)).setup()
        val again: Dialog = ShadowDialog.getLatestDialog()
        assertNotSame(terms, again)
        assertTrue(again.isShowing)
    }
}
