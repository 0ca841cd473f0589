/*
 * Paints a mask on the in-painting screen and checks the task it starts. AnimeKit first makes an
 * anime work, then the work's saved data supplies the template. The test closes the tutorial
 * dialog, switches to the brush, widens it and draws one stroke. Confirming starts
 * ProcessingAnimeActivity and closes the screen. The new work's image must differ in the middle
 * and match at the corner.
 */
package com.talvodex.weshot.cn

import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import com.tallerex.kepai.activity.inpainting.InPaintingActivity
import com.tallerex.kepai.activity.processinganime.ProcessingAnimeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import processing.ProcessingManager
import work.WorkPaths
import java.io.File

/** In-painting: a mask painted with the brush over the anime goes with it as a new task, which fills the painted area in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimeInPaintingTest {
    @Test
    fun thePaintedMaskIsSentAsANewTask() {
        WorksKit.keepExternalStorage()
        val host = AnimeKit.host()
        val dir = AnimeKit.work(host)
        // The template comes from the work's data JSON, read as ImageWorkData with Gson.
        val template = File(WorkPaths.dataPath(dir)).readText().let { com.google.gson.Gson().fromJson(it, com.tallerex.kepai.database.entity.ImageWorkData::class.java).kepaiTemplate }
        // Size(40, 30) matches the 40x30 photo that AnimeKit.work processed.
        InPaintingActivity.start(host, WorkPaths.imgPath(dir), WorkPaths.previousBitmapPath(dir), Size(40, 30), template)
        val controller = Robolectric.buildActivity(InPaintingActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        // the tutorial shows once
        ShadowDialog.getLatestDialog()!!.findViewById<android.view.View>(R.id.iv_close)!!.performClick()
        val b = screen.binding
        // The stroke below is placed in fractions of the canvas size, so it must wait for a
        // non-zero width.
        TestApp.waitFor("the canvas laid out") { b.cutoutView.width > 0 }

        // brush (the rubber is on at first), a bigger brush, one stroke across the middle
        b.ivOperate.performClick()
        assertTrue(b.ivOperate.isSelected)
        // The seek bar's progress becomes the brush size one-to-one: 120 gives 120f.
        b.seekBar.progress = 120
        assertEquals(120f, b.cutoutView.brushSize)
        val w = b.cutoutView.width.toFloat()
        val h = b.cutoutView.height.toFloat()
        val t = SystemClock.uptimeMillis()
        // One stroke at mid height: down at 30%, move at 50% and up at 70% of the canvas width.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.3f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.7f)) {
            b.cutoutView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, w * x, h / 2, 0))
        }
        // A down, move and up pass is counted as a single path.
        assertEquals(1, b.cutoutView.pathListSize)

        // The current result folder is noted so that awaitTask returns only a folder this task
        // produced.
        val before = ProcessingManager.resultDir
        b.tvConfirm.performClick()
        TestApp.waitFor("the task to start") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ProcessingAnimeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        TestApp.waitFor("the screen to close") { screen.isFinishing }
        val painted = AnimeKit.awaitTask(before)!!
        // the painted middle is filled from its surroundings, the corner stays as it was
        val out = WorkPaths.animeImagePath(painted)
        val input = WorkPaths.animeImagePath(dir)
        // (20, 15) is the centre of the 40x30 image, and (1, 1) is its top-left corner.
        assertNotEquals(AnimeKit.pixel(input, 20, 15), AnimeKit.pixel(out, 20, 15))
        assertEquals(AnimeKit.pixel(input, 1, 1), AnimeKit.pixel(out, 1, 1))
        controller.pause().stop().destroy()
    }
}
