/*
 * Reaches the purchase screen the way a user does, through the home settings button and then the
 * remove-watermark switch. It checks the plans, selection, pay sheet, links and the WeChat pay
 * flow. Before logs the user out, clears VIP and the order id, and keeps the ActivityController so
 * tests can pause and resume the screen. Resume is when the screen rechecks login and VIP. The pay
 * test runs login, create_order, pay and the order check in that order, each step waiting on a
 * stored pref or a finishing activity.
 */
package com.talvodex.weshot.cn

import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.orderId
import app.prefs.uId
import app.ui.base.ProductCatalog
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.setting.SettingActivity
import com.tallerex.kepai.customviews.PurchaseView
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The purchase screen, started by the settings' remove-watermark switch, and the pay flow on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountPurchaseTest {
    /**
     * A controller is kept, rather than the activity, so tests can drive pause and resume.
     * purchase is a getter over it.
     */
    private lateinit var controller: ActivityController<PurchaseActivity>
    private val purchase get() = controller.get()

    @Before
    fun start() {
        val main = TestApp.openMain()
        SharedPrefsStore.isLogin = false
        SharedPrefsStore.isVip = false
        SharedPrefsStore.orderId = ""
        main.homeFragment.binding.iconRight.performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The switch sits inside its SettingItem row. For a non-VIP user, clicking it starts
        // PurchaseActivity, and that Intent builds the controller.
        settings.findViewById<View>(R.id.remove_watermark)!!.findViewById<Switch>(R.id.right_switch)!!.performClick()
        controller = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
    }

    /**
     * The non-null lookup throws right here if an id is missing, not later in an assertion.
     */
    private fun <T : View> v(id: Int): T = purchase.findViewById<T>(id)!!
    private fun plan(id: Int) = v<PurchaseView>(id)
    /**
     * Reads the text of a child TextView, used to check a plan's title, price and description
     * rows.
     */
    private fun PurchaseView.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun plansSelectionLinksAndBack() {
        val plans = listOf(R.id.purchase_weekly, R.id.purchase_monthly, R.id.purchase_yearly)
        val titles = listOf(R.string.pay_weekly, R.string.pay_monthly, R.string.pay_yearly)
        // Plan i is paired with title i and ProductCatalog.skus[i], so the layout order weekly,
        // monthly, yearly must match the sku list.
        for (i in 0..2) {
            assertEquals(purchase.getString(titles[i]), plan(plans[i]).text(R.id.title_text))
            assertTrue(plan(plans[i]).text(R.id.action_text).contains(ProductCatalog.skus[i].priceText))
        }
        assertEquals("¥0.54/" + purchase.getString(R.string.day), plan(R.id.purchase_yearly).text(R.id.desc_text))
        // the yearly plan is suggested and selected at the start
        assertTrue(plan(R.id.purchase_yearly).isSelected)
        assertEquals(View.VISIBLE, plan(R.id.purchase_yearly).findViewById<View>(R.id.price_text)!!.visibility)
        assertEquals(ProductCatalog.skus[2], purchase.selectedSku)

        plan(R.id.purchase_weekly).performClick()
        // Selecting one plan deselects the other two and sets selectedSku to its sku.
        assertEquals(listOf(true, false, false), plans.map { plan(it).isSelected })
        assertEquals(ProductCatalog.skus[0], purchase.selectedSku)
        plan(R.id.purchase_monthly).performClick()
        assertEquals(listOf(false, true, false), plans.map { plan(it).isSelected })
        assertEquals(ProductCatalog.skus[1], purchase.selectedSku)

        // the pay sheet opens on continue and closes on its background
        v<View>(R.id.btn_continue).performClick()
        assertEquals(View.VISIBLE, v<View>(R.id.pay_select).visibility)
        v<View>(R.id.pay_select).performClick()
        // The sheet does not hide at once, so the test waits for INVISIBLE instead of checking
        // right after the click.
        TestApp.waitFor("the pay sheet to hide") { v<View>(R.id.pay_select).visibility == View.INVISIBLE }

        v<View>(R.id.tv_pp).performClick()
        // Both links start a web page given by key_url. The path check ignores case.
        assertTrue(shadowOf(purchase).nextStartedActivity.getStringExtra("key_url")!!.lowercase().endsWith("/html/privacypolicy.html"))
        v<View>(R.id.tv_tou).performClick()
        assertTrue(shadowOf(purchase).nextStartedActivity.getStringExtra("key_url")!!.lowercase().endsWith("/html/termsofuse.html"))

        v<View>(R.id.iv_back).performClick()
        assertTrue(purchase.isFinishing)
    }

    /** Pay: login first (WeChat's answer), create_order on the stand-in, WeChat pay, then the stand-in's order check: unpaid. */
    @Test
    fun payLogsInFirstThenOrdersAndTheUnpaidOrderMakesNoVip() {
        v<View>(R.id.btn_continue).performClick()
        v<View>(R.id.tv_wx_pay).performClick()
        // WeChat is not installed on this host: the login request can't be sent
        assertEquals("\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff01", ShadowToast.getTextOfLatestToast())
        // The screen keeps a pending-login flag so it can continue the payment once login
        // completes.
        assertTrue(purchase.waitingForLogin)

        // Pause, login, resume: resuming after login is done is what moves the screen on to
        // create_order and clears the flag.
        controller.pause()
        AccountWeChat.login("code-" + System.nanoTime())
        controller.resume()
        TestApp.waitFor("create_order") { SharedPrefsStore.orderId.isNotEmpty() }
        assertFalse(purchase.waitingForLogin)
        // The stored order id is all digits.
        assertTrue(SharedPrefsStore.orderId.matches(Regex("\\d+")))
        // The count still holds only the earlier not-installed toast, so the order step added
        // none.
        assertEquals(1, ShadowToast.shownToastCount()) // the order reached the WeChat pay request with no error shown

        // The successful WeChat answer alone does not make VIP. The screen still checks the order,
        // and that check ends in the failure toast.
        val pay = AccountWeChat.pay(BaseResp.ErrCode.ERR_OK)
        TestApp.waitFor("check_order_finish") { pay.isFinishing }
        assertEquals(pay.getString(R.string.contact_us_with_order_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(SharedPrefsStore.isVip)
        // Without VIP, a resume leaves the screen open, unlike in vipUserLeavesTheScreenOnResume.
        controller.pause().resume()
        assertFalse(purchase.isFinishing)
    }

    @Test
    fun expiredSessionAsksToLogInAgain() {
        SharedPrefsStore.isLogin = true
        SharedPrefsStore.uId = "1"
        // A session id the backend does not know, so create_order is refused.
        SharedPrefsStore.accountId = "not-a-session"
        v<View>(R.id.tv_wx_pay).performClick()
        // Waits for any toast, then checks it is the relogin one. The refusal also logs the user
        // out and stores no order.
        TestApp.waitFor("the create_order answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(purchase.getString(R.string.need_relogin), ShadowToast.getTextOfLatestToast())
        assertFalse(SharedPrefsStore.isLogin)
        assertEquals("", SharedPrefsStore.orderId)
    }

    @Test
    fun vipUserLeavesTheScreenOnResume() {
        assertFalse(purchase.isFinishing)
        SharedPrefsStore.isVip = true // test-only set-up
        // On resume the screen reads isVip and finishes when it is set.
        controller.pause().resume()
        assertTrue(purchase.isFinishing)
    }
}
