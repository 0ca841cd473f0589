/*
 * Picks a gender on GenderActivity for a freshly uploaded photo and follows what the backend does
 * with two submissions. The test first waits until no pack is queued or being made, so the first
 * submission starts a pack, and the newest order is that pack. The second submission meets the
 * pack still in progress. It is answered with a dialog whose positive button opens the orders
 * screen.
 */
package com.tallerex.kepai.activity.gender

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.talvodex.weshot.cn.TestApp
import com.talvodex.weshot.cn.TestApp.waitFor
import com.tallerex.kepai.MainActivity
import com.tallerex.kepai.activity.avatarpackorder.AvatarPackOrderActivity
import com.tallerex.kepai.activity.avatarpackorder.AvatarPacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Gender: the choice goes with the photos to the backend, which starts the pack; a second one meets 402 and the orders. */
@RunWith(RobolectricTestRunner::class)
class GenderTest {
    @Test
    fun manStartsThePackThenA402ShowsTheOrders() {
        AvatarPacks.idle()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The photos are passed as a JSON array string holding one uploaded URL.
        GenderActivity.start(host, "[\"${AvatarPacks.photoUrl()}\"]")
        val screen = Robolectric.buildActivity(GenderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Peeks without consuming the Intent, so the waits can poll it again and again.
        val started = { shadowOf(screen).peekNextStartedActivity()?.component?.className }
        assertEquals(2, screen.getSelectedGender()) // woman by default
        TestApp.tap(screen.binding.other.cslContainer) // each choice shows and takes its tap
        assertEquals(0, screen.getSelectedGender())
        TestApp.tap(screen.binding.man.cslContainer)
        assertEquals(1, screen.getSelectedGender())

        screen.binding.llNext.performClick()
        waitFor("the main screen") { started() == MainActivity::class.java.name }
        // Consumes the main screen's Intent, so the later poll sees only what the second click
        // starts.
        shadowOf(screen).nextStartedActivity
        // The first order is taken to be the pack just started, since the idle wait left no other
        // pack queued.
        val pack = AvatarPacks.orders().first()
        assertEquals(1, pack.gender)
        assertTrue(pack.status in 0..1) // queued or being made

        screen.binding.llNext.performClick()
        waitFor("the pack-in-progress dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the orders") { started() == AvatarPackOrderActivity::class.java.name }
    }
}
