/*
 * Runs the style grid of category "1". A tap on a VIP style opens the purchase screen. A tap on a
 * free style asks the picker for a photo. The test answers with a photo, which starts the task and
 * its progress screen. The finished work must hold an anime image and record the style's id.
 */
package com.talvodex.weshot.cn

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tallerex.kepai.activity.animestyle.AnimeStyleActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import com.tallerex.kepai.activity.processinganime.ProcessingAnimeActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import kb.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import processing.ProcessingManager
import work.WorkPaths
import java.io.File

/** The styles of a category: a VIP style opens the purchase screen for a user who is no member; a free one picks a photo and starts the task. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimeStyleTest {
    @Test
    fun vipStylesGoToPurchaseAndAPickedPhotoStartsTheTask() {
        TestApp.backendUrl
        WorksKit.keepExternalStorage()
        val host = AnimeKit.host()
        // Category "1" is the one whose title shows as "Anime".
        AnimeStyleActivity.start(host, "1")
        val controller = Robolectric.buildActivity(AnimeStyleActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        val grid = screen.binding.recyclerView
        // The test waits for all three styles and for the third row to be bound, since it clicks
        // that row next.
        TestApp.waitFor("the styles") { grid.adapter!!.itemCount == 3 && grid.findViewHolderForAdapterPosition(2) != null }
        assertEquals("Anime", screen.binding.tvTitle.text.toString())

        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // Gold, VIP
        assertEquals(PurchaseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Ocean
        // The picker is started for a result, so the test keeps that request and answers it below.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PortrayMediaSelectActivity::class.java.name, pick.intent.component!!.className)
        // The picked media's path is a file URI string of a fresh 40x30 PNG.
        val media = LocalMedia().apply { path = Uri.fromFile(AnimeKit.photo()).toString(); mimeType = "image/png" }
        val before = ProcessingManager.resultDir
        // The picker's answer carries the media list under "extra_result_media".
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(media)))
        TestApp.waitFor("the task's progress screen") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ProcessingAnimeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val dir = AnimeKit.awaitTask(before)!!
        assertTrue(File(WorkPaths.animeImagePath(dir)).length() > 0)
        // The work's sId "2" is Ocean's id, which shows that the tapped style was used.
        assertEquals("2", com.google.gson.Gson().fromJson(File(WorkPaths.dataPath(dir)).readText(), com.tallerex.kepai.database.entity.ImageWorkData::class.java).sId)
        controller.pause().stop().destroy()
    }
}
