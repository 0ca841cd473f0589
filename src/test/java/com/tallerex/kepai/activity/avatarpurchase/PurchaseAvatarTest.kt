/*
 * Checks the unlock-all path of the purchase screen across a login. With the session cleared, the
 * click must create no order. After AvatarPacks.login(), a pause and resume of the same controller
 * lets the screen create it. The order id stored in SharedPrefsStore is then checked at the
 * backend with checkOrderFinish, which answers 402 for an order not yet paid, and the screen must
 * still offer the single unlock. The logout in @After keeps this login from leaking into later
 * tests.
 */
package com.tallerex.kepai.activity.avatarpurchase

import android.app.Activity
import android.view.View
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.isLogin
import app.prefs.orderId
import com.talvodex.weshot.cn.TestApp.waitFor
import com.tallerex.kepai.activity.avatarpackorder.AvatarPacks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.AppConfigViewModel
import viewmodel.avatarConfigData

/** Purchase a pack: unlock all asks for login first, then creates an order at the backend, which stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class PurchaseAvatarTest {
    @After
    fun logout() = AvatarPacks.logout()

    @Test
    fun unlockAllLogsInThenOrdersAndNothingUnlocks() {
        val pack = AvatarPacks.donePack()
        // The avatar config is waited for before the screen is built, so the screen is not opened
        // while that load is still pending.
        waitFor("the avatar config") { AppConfigViewModel().avatarConfigData().value != null }
        // Forces a logged-out state with no order, so the click below must take the login branch,
        // and orderId is known to be empty before it.
        SharedPrefsStore.isLogin = false
        SharedPrefsStore.orderId = ""
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PurchaseAvatarActivity.start(host, pack, "My pack")
        val controller = Robolectric.buildActivity(PurchaseAvatarActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        assertEquals(4, screen.binding.banner.adapter.realCount)
        assertEquals("My pack", screen.binding.tvTitle.text.toString())

        screen.binding.unlockAll.performClick() // logged out: the WeChat login is asked for, no order yet
        assertEquals("", SharedPrefsStore.orderId)

        AvatarPacks.login() // WeChat login done; back on the screen the order is made
        // The pause and resume make the screen run its resume handling again, which now sees the
        // login and places the order.
        controller.pause().resume()
        waitFor("the pack's order") { SharedPrefsStore.orderId.isNotEmpty() }
        val paid = ApiClientFactory.api.checkOrderFinish(mapOf("order_id" to SharedPrefsStore.orderId,
            "uid" to SharedPrefsStore.getUid(), "sid" to SharedPrefsStore.getSid())).blockingFirst()
        assertEquals(402, paid.code) // unpaid
        // The order is unpaid, so nothing unlocks: the single unlock stays offered and the result
        // check stays hidden.
        assertEquals(View.VISIBLE, screen.binding.unlockSingle.visibility)
        assertEquals(View.INVISIBLE, screen.binding.checkResult.visibility)
    }
}
