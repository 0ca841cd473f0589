/*
 * Opens the single-style purchase screen for a finished avatar pack, taps the first image,
 * confirms the unlock dialog, then waits until an order id is stored. The avatar config must be
 * loaded and the user logged in before launch. The stored order id is cleared first, so the last
 * wait passes only once a new order exists.
 */
package com.tallerex.kepai.activity.singleavatarpurchase

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.prefs.SharedPrefsStore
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
import org.robolectric.shadows.ShadowDialog
import viewmodel.AppConfigViewModel
import viewmodel.avatarConfigData

/** Single-style purchase: the style's images (blurred), a tap asks to unlock, unlocking orders that style. */
@RunWith(RobolectricTestRunner::class)
class SingleAvatarPurchaseTest {
    /**
     * Runs after every test so that this test's login does not carry over into other tests.
     */
    @After
    fun logout() = AvatarPacks.logout()

    @Test
    fun tapAsksToUnlockAndUnlockOrdersTheStyle() {
        val pack = AvatarPacks.donePack()
        // The test waits until the shared avatar config value is present before it logs in and
        // launches the screen.
        waitFor("the avatar config") { AppConfigViewModel().avatarConfigData().value != null }
        AvatarPacks.login()
        SharedPrefsStore.orderId = ""
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch records an Intent on the host carrying the pack, style index 2 and the flag. The
        // screen is then built from that Intent.
        SingleAvatarPurchaseActivity.launch(host, pack, 2, true)
        val screen = Robolectric.buildActivity(SingleAvatarPurchaseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.binding.rvStyles
        // The styles list holds three items right after setup.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Captain", screen.binding.tvStyleName.text.toString()) // style 2 for a woman

        waitFor("the style's images") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // orderId was set to empty above, so this wait passes only once the confirmed unlock has
        // stored an order.
        waitFor("the style's order") { SharedPrefsStore.orderId.isNotEmpty() }
    }
}
