/*
 * Drives the pack result screen from start to finish. A finished pack from AvatarPacks is copied
 * with unlock_all set and passed to AvatarPackResultActivity.start on a bare host, and the Intent
 * recorded there is replayed into the real screen. The grid is used twice, in order: first one
 * avatar is previewed and saved through its dialog, then edit mode saves two picks at once. Each
 * save is awaited through the latest toast, and the toast is reset between the two so the second
 * wait cannot match the first toast.
 */
package com.tallerex.kepai.activity.avatarpackresult

import android.app.Activity
import android.view.View
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp.waitFor
import com.tallerex.kepai.activity.avatarpackorder.AvatarPacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Pack results: the avatars of a paid pack by style, one previewed and saved, then two selected and saved. */
@RunWith(RobolectricTestRunner::class)
class AvatarPackResultTest {
    @Test
    fun gridPreviewAndSaveToAlbum() {
        // the backend's pack as the orders list gives it, with every style paid for (the stand-in never pays)
        val order = AvatarPacks.donePack().copy(unlock_all = 1)
        // The plain host is only the context for start(); the Intent it records is what builds the
        // real screen below.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AvatarPackResultActivity.start(host, order, -1, "My pack")
        val screen = Robolectric.buildActivity(AvatarPackResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val grid = screen.binding.recyclerView
        assertEquals("My pack", screen.binding.tvTitle.text.toString())
        assertEquals(4 * (1 + 3), grid.adapter!!.itemCount) // 4 styles: a header and 3 avatars each
        val saved = screen.getString(R.string.save_to_album_sucess)

        // Position 0 is the first style's header, so position 1 is its first avatar. The holder
        // exists only once the grid has laid out, which is why the test waits for it.
        waitFor("the grid") { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_save)!!.performClick()
        waitFor("the saved avatar") { ShadowToast.getTextOfLatestToast() == saved }
        ShadowToast.reset()

        screen.binding.llNext.performClick()
        // In edit mode, positions 2 and 3 are the first style's second and third avatars. Waiting
        // for 3 makes sure both holders are bound before the clicks.
        waitFor("the grid in edit mode") { grid.findViewHolderForAdapterPosition(3) != null }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The button text counts the selection, so two clicks give the suffix "(2)".
        assertEquals("${screen.getString(R.string.save_photo)} (2)", screen.binding.tvSaveEditMode.text.toString())
        screen.binding.tvSaveEditMode.performClick()
        waitFor("the two saved avatars") { ShadowToast.getTextOfLatestToast() == saved }
        assertEquals(View.GONE, screen.binding.llEditMode.visibility)
    }
}
