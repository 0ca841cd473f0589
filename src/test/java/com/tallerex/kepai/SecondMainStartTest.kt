/*
 * Walks MainActivity's start as one long scenario against the test backend. The WeChat API is
 * replaced by a proxy that reports WeChat as installed and records each sendReq request. The prefs
 * are primed for a logged-in user who has not agreed to the terms and has seen no privacy popup.
 * Each stage waits for its dialog or started activity before acting, so the stages must stay in
 * this order: terms, privacy popup, banner, forced update, renew suggestion and order, new
 * intents, then an ended session. dialog() tells the popups apart by a view id each one holds.
 */
package com.tallerex.kepai

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.alreadyAgreeTerms
import app.prefs.bannerCover
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.orderId
import app.prefs.orderProductId
import app.prefs.pendingBrand
import app.prefs.privacyPopupId
import app.prefs.purchaseBrand
import app.prefs.suggestShownTime
import app.prefs.uId
import app.prefs.vipExpireTime
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.activity.login.LoginActivity
import com.tallerex.kepai.activity.portraycenter.PortrayCenterActivity
import com.tallerex.kepai.activity.userpic.UserPicActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import viewmodel.AppConfigViewModel
import yd.UserViewModels
import java.lang.reflect.Proxy

/** The second main screen's start: privacy gate, the server's popups and prompts, the renew-VIP order, the new-intent extras. */
@RunWith(RobolectricTestRunner::class)
class SecondMainStartTest {
    /**
     * Searches from the newest so a later dialog wins over earlier ones still showing; returns
     * null when no showing dialog holds the id.
     */
    private fun dialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.view.View>(id) != null }

    @Test
    fun startPopupsOrderAndExtras() {
        TestApp.backendUrl
        val sent = mutableListOf<Any?>()
        // Only isWXAppInstalled and sendReq get answers; every other IWXAPI method returns null.
        CommonApplication.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
            when (m.name) { "isWXAppInstalled" -> true; "sendReq" -> { sent.add(a[0]); true }; else -> null }
        } as IWXAPI
        // a user logged in at the backend stand-in
        val login = ApiClientFactory.api.wxLogin(mapOf("wx_code" to "second-main-" + System.nanoTime())).blockingFirst().data!!
        // The uid and sid from that login make the app's later calls count as this user's.
        SharedPrefsStore.uId = login.user_info.uid
        SharedPrefsStore.accountId = login.sid
        SharedPrefsStore.isLogin = true
        // Not yet agreed, so the start shows the terms dialog before anything else.
        SharedPrefsStore.alreadyAgreeTerms = false
        SharedPrefsStore.bannerCover = ""
        // With 0 stored, the server's popup id 2 counts as new and is shown.
        SharedPrefsStore.privacyPopupId = 0
        UserViewModels.clear()

        // MainActivity.start needs a host activity; the intent it sends is then used to build the
        // real MainActivity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MainActivity.start(host)
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val main = controller.get()
        // nothing starts before the agreement
        assertTrue(main.supportFragmentManager.fragments.isEmpty())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Seven or more fragments mean the tabs are in place, which happens only after the
        // agreement.
        TestApp.waitFor("the tabs") { main.supportFragmentManager.fragments.size >= 7 }
        assertTrue(SharedPrefsStore.alreadyAgreeTerms)

        // the server's privacy popup, once per id
        TestApp.waitFor("the privacy popup") { dialog(R.id.tv_vip_contract) != null }
        assertEquals("隐私政策更新", dialog(R.id.tv_vip_contract)!!.findViewById<TextView>(R.id.tv_title)!!.text)
        // The shown popup's id is stored at once, so the same id will not show again.
        assertEquals(2, SharedPrefsStore.privacyPopupId)
        dialog(R.id.tv_vip_contract)!!.findViewById<TextView>(R.id.tv_pp)!!.performClick()
        // tv_pp opens a page whose key_url points at the privacy policy.
        assertTrue(shadowOf(main).nextStartedActivity.getStringExtra("key_url")!!.contains("PrivacyPolicy"))
        dialog(R.id.tv_vip_contract)!!.findViewById<TextView>(R.id.tv_confirm)!!.performClick()

        // the banner popup (the stand-in's banner shows to everyone); a tap passes it on
        TestApp.waitFor("the banner") { ShadowDialog.getShownDialogs().any { it.isShowing && it.window?.decorView?.let { d -> TestApp.views(d).any { v -> v is ImageView && v.contentDescription == "新模板上线" } } == true } }
        val banner = ShadowDialog.getShownDialogs().last { it.isShowing && TestApp.views(it.window!!.decorView).any { v -> v is ImageView && v.contentDescription == "新模板上线" } }
        TestApp.waitFor("the banner's picture") { TestApp.views(banner.window!!.decorView).any { it is ImageView && it.drawable != null && it.height > 0 } }
        TestApp.views(banner.window!!.decorView).first { it is ImageView && it.contentDescription == "新模板上线" }.performClick()
        // The tapped banner's picture id reaches the model's popupClick.
        assertEquals(1, main.getModel().popupClick.value!!.pic!!.id)

        // the forced update: a config asking a newer version prompts for the store
        TestApp.waitFor("the user info") { UserViewModels.loginState.value != null }
        val config = main.getModel().appConfig.value!!
        // Raising the minimum above the app's version and posting the config again brings up the
        // update prompt at once, with no wait in between.
        config.android_min_version = "9.0.0"
        AppConfigViewModel.appConfigLive.value = config
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.upgrade_des), update.findViewById<TextView>(android.R.id.message)!!.text.toString())
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.waitFor("the store") { shadowOf(main).peekNextStartedActivity() != null }
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith("market://details"))

        // the renew-VIP suggestion for a member bought with brand 3 two days before expiry; its button orders at the backend
        config.android_min_version = "1.0.0"
        SharedPrefsStore.isVip = true
        SharedPrefsStore.purchaseBrand = 3
        // Expiry is stored in seconds: if now is 1,000,000 s, two days ahead gives 1,000,000 +
        // 172,800 = 1,172,800.
        SharedPrefsStore.vipExpireTime = System.currentTimeMillis() / 1000 + 2 * 86400
        // The suggestion's shown time and the order id are reset before the config is posted
        // again.
        SharedPrefsStore.suggestShownTime = 0
        SharedPrefsStore.orderId = ""
        // The same config, now back at 1.0.0, is reposted so the start checks run again and bring
        // up the suggestion.
        AppConfigViewModel.appConfigLive.value = config
        val suggest = dialog(R.id.iv_purchase)!!
        assertEquals("0.54", suggest.findViewById<TextView>(R.id.tv_price)!!.text)
        suggest.findViewById<TextView>(R.id.iv_purchase)!!.performClick()
        // The order call is async; orderId filling in marks its answer.
        TestApp.waitFor("the order") { SharedPrefsStore.orderId.isNotEmpty() }
        // The ordered product and the pending brand both follow purchaseBrand 3.
        assertEquals("3", SharedPrefsStore.orderProductId)
        assertEquals(3, SharedPrefsStore.pendingBrand)
        // The pay request goes through the proxy, so it shows up in sent.
        TestApp.waitFor("the pay request") { sent.any { it is PayReq } }
        assertTrue((sent.last { it is PayReq } as PayReq).prepayId.isNotEmpty())

        // new intents: favourites, the portrait center, and a digg-rank job of activity 2
        controller.newIntent(android.content.Intent().putExtra("key_show_favorite", true))
        // key_show_favorite switches to the profile tab and sets showFavorite.
        assertEquals(R.id.item_mine_profile, main.binding.bottomNavigation.selectedItemId)
        assertEquals(true, main.getModel().showFavorite.value)
        controller.newIntent(android.content.Intent().putExtra("key_goto_profile", true))
        // key_goto_profile starts PortrayCenterActivity rather than changing tab.
        assertEquals(PortrayCenterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The digg-rank intent is matched against the loaded activities, so activity 2 must be
        // present before the intent arrives.
        TestApp.waitFor("the activity list") { main.getModel().activities.value?.any { it.id == 2 } == true }
        controller.newIntent(android.content.Intent().putExtra("key_digg_job_id", "job-7").putExtra("key_act_id", "2"))
        val pic = shadowOf(main).nextStartedActivity
        assertEquals(UserPicActivity::class.java.name, pic.component!!.className)
        // The activity id arrives as the string "2" but is passed on as an int, and the prefs gain
        // an activityId2 key.
        assertEquals(2, pic.getIntExtra(UserPicActivity.KEY_ACTIVITY_MODEL, 0))
        assertTrue(SharedPrefsStore.getPrefs()!!.contains("activityId2"))

        // a session the server has ended: get_user_info answers 401 and the login screen opens
        SharedPrefsStore.accountId = "ended"
        // With a sid the server does not know, get_user_info answers 401 and the app opens
        // LoginActivity.
        main.getModel().loadUserInfo()
        TestApp.waitFor("the login screen") { shadowOf(main).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        // Resets the login and VIP flags this test set.
        SharedPrefsStore.isLogin = false
        SharedPrefsStore.isVip = false
    }
}
