/*
 * Drives the render screen under Robolectric through RenderFlow: each test reaches RenderActivity
 * either through the app's own screens or by installing a template and handing over its stored
 * materials, then checks rows, preview playback, pickers, tabs or the exit dialog. The host has no
 * EGL surface, so the preview only advances when a test calls RenderFlow.frames, which runs the
 * engine's surface and draw calls on a worker thread and then idles the main looper. Progress,
 * button state and the user map are therefore checked only after such frames. RenderFlow.open
 * stores the materials in the static RenderActivity.pendingMaterials, which the activity reads on
 * creation.
 */
package com.talvodex.weshot.cn

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.musicedit.MusicFragment
import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity
import com.tallerex.kepai.activity.crop.CropImageActivity
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity
import com.tallerex.kepai.models.ActionModel
import com.tallerex.kepai.models.RenderType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The render screen: one row per template material, the preview with the user's materials,
 * play/pause, and replacing a material (text, image, video, recorded video), the music tab.
 */
@RunWith(RobolectricTestRunner::class)
class RenderScreenTest {
    /**
     * The value is discarded; the read only runs the getter before each test body.
     */
    @Before fun setUp() { TestApp.backendUrl }

    @Test
    fun slidesTemplateOpensWithARowPerMaterial_previewPlaysAndPauses() {
        // Going through home, the Slides tab and the preview means the screen is built from the
        // intent the preview actually sends, not from one assembled by the test.
        val render = RenderFlow.openFromSlides("Memories").get() // two photos and a line of text
        val rows = render.requireViewById<RecyclerView>(R.id.rv_materials)
        assertEquals(3, rows.adapter!!.itemCount)
        // The view model's infos follow the adapter's rows in order: two image slots, then the
        // text slot.
        assertEquals(listOf(RenderType.IMAGE.value, RenderType.IMAGE.value, RenderType.TEXT.value), render.viewModel.renderInfos.map { it.type })
        // Gives the mipmap resource that row i's placeholder drawable was created from;
        // RenderFlow.row idles the main looper first, so the view holder exists when it is looked
        // up.
        val icon = { i: Int -> shadowOf(RenderFlow.row(render, i).requireViewById<ImageView>(R.id.iv_placeholder).drawable).createdFromResId }
        assertEquals(R.mipmap.img_placeholder, icon(0))
        assertEquals(R.mipmap.text_placeholder, icon(2))
        // Following that comment, 1000 / 15 truncates to 66 ms per frame, and 150 × 66 = 9900 ms
        // reads as 00:09 rather than 00:10.
        assertEquals("00:09", render.requireViewById<TextView>(R.id.tv_duration).text.toString()) // 150 frames at 15 fps, in whole ms per frame
        assertEquals(View.VISIBLE, render.requireViewById<View>(R.id.csl_music).visibility) // not_shot 1: no shooting, a music tab

        val play = render.requireViewById<ImageView>(R.id.iv_video_control)
        val big = render.requireViewById<View>(R.id.iv_video_control_larger)
        val progress = render.requireViewById<SeekBar>(R.id.seek_bar)
        // The first frames call finds a surface width of 0, so it sets up a 180x320 surface before
        // drawing the 12 frames.
        RenderFlow.frames(render, 12) // the render starts, the engine is ready, frames go by
        // getLatestDialog is null if no dialog was ever shown, which counts as not showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        // An unselected control together with a hidden large icon is the playing state.
        assertFalse(play.isSelected)
        assertEquals(View.INVISIBLE, big.visibility)
        assertTrue(progress.progress > 0)

        play.performClick() // pause
        RenderFlow.frames(render, 5)
        assertTrue(play.isSelected)
        assertEquals(View.VISIBLE, big.visibility)
        val paused = progress.progress
        // Five more frames while paused must leave the seek bar exactly where it was.
        RenderFlow.frames(render, 5)
        assertEquals(paused, progress.progress)

        // Moves the main looper's clock on by 600 ms, so delayed work posted around the pause runs
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        play.performClick() // play again: the render starts over
        RenderFlow.frames(render, 6)
        assertFalse(play.isSelected)
        // Playing again restarts the render, so after 6 frames progress is above 0 but below the
        // value it held at the pause.
        assertTrue(progress.progress in 1 until paused)
    }

    @Test
    fun rebuiltScreenKeepsItsRows() {
        val model = RenderFlow.install(104, 3, 1)
        val render = RenderFlow.open(model, RenderFlow.materials(model))
        // recreate builds a new activity from the same intent, and pendingMaterials still holds
        // what open stored, so three rows must come back.
        render.recreate() // a rotation: the new screen reads the same handed-over materials
        assertEquals(3, render.get().viewModel.renderInfos.size)
    }

    @Test
    fun textRowTakesTheTypedLine_andThePreviewGetsIt() {
        val render = RenderFlow.slides()
        // The render is already running when the text is edited, so the check below covers a
        // restart with the new text, not the first start.
        RenderFlow.frames(render, 3)
        RenderFlow.row(render, 2).performClick()
        val input = render.requireViewById<EditText>(R.id.input_text)
        // Lets delayed work run for 100 ms, so any focus request posted for the text field has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertTrue(input.hasFocus())
        input.setText("Hello")
        render.requireViewById<View>(R.id.done).performClick()
        assertEquals("Hello", RenderFlow.row(render, 2).requireViewById<TextView>(R.id.text).text.toString())
        // nextUserMap draws one more frame and parses the last queued InitRenderTask; text1 is the
        // key for the template's text slot.
        assertEquals("Hello", RenderFlow.nextUserMap(render).getString("text1"))
        // Editing text stays on this screen: nothing is started.
        assertNull(shadowOf(render).nextStartedActivity)
    }

    @Test
    fun imageRowPicksAPhoto_thenOpensTheCropAtTheSlotsRatio() {
        val render = RenderFlow.slides()
        // The photo is 400x300, which is wider than the slot, so the crop ratio checked below has
        // to come from the slot and not from the photo.
        val crop = RenderFlow.pickInto(render, 0, RenderFlow.photo(400, 300)) { pick ->
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            assertEquals("image/*", pick.type)
        }
        assertEquals(CropImageActivity::class.java.name, crop.component!!.className)
        // 720 / 1280 = 0.5625, the slot's frame as width over height.
        assertEquals(720f / 1280f, crop.getFloatExtra("ratio", 0f), 0.0001f)
        val origin = crop.getStringExtra("originPath")!!
        assertTrue(File(origin).isFile) // the photo, compressed into the app's cache
        // The screen keeps the compressed copy's path on its current renderInfo, matching what it
        // sent to the crop.
        assertEquals(origin, render.renderInfo!!.originStoryPath)
        // A fresh pick carries no earlier crop matrix.
        assertFalse(crop.hasExtra("image_matrix"))
    }

    @Test
    fun videoRowPicksAClip_thenOpensTheTrimForTheSlotsLength() {
        // videoSlot is added after the three Slides materials, so it becomes row 3 and the adapter
        // reports 4 rows.
        val render = RenderFlow.slides(RenderFlow.videoSlot)
        assertEquals(4, render.requireViewById<RecyclerView>(R.id.rv_materials).adapter!!.itemCount)
        assertEquals(R.mipmap.video_placeholder,
            shadowOf(RenderFlow.row(render, 3).requireViewById<ImageView>(R.id.iv_placeholder).drawable).createdFromResId)
        val clip = RenderFlow.clip()
        val trim = RenderFlow.pickInto(render, 3, clip) { assertEquals("video/*", it.type) }
        assertEquals(GarlaNoVideoActivity::class.java.name, trim.component!!.className)
        // A byte-for-byte comparison: the trim screen gets a copy inside the app, not the picked
        // Uri.
        assertTrue(clip.readBytes().contentEquals(File(trim.getStringExtra("originPath")!!).readBytes())) // copied in
        // 1000 ms is the slot's 1 s; the picked clip lasts 2 s, so the trim screen must cut it
        // down.
        assertEquals(1000, trim.getIntExtra("duration", 0))
        assertEquals(720f / 1280f, trim.getFloatExtra("ratio", 0f), 0.0001f)
        assertEquals(100, trim.getIntExtra("audio", 0))
        assertTrue(render.renderInfo!!.storyIsVideo)
    }

    @Test
    fun recordedVideoRowOpensAdjustWithTheTemplatesActionWords() {
        val take = RenderFlow.clip("take.mp4")
        // The take's path replaces inputPath on the single RECORD_VIDEO material before the screen
        // opens.
        val render = RenderFlow.dance(take) // words "Ready" at 0.5 s and "Move" at 3 s, 2 s each, in a 10 s take
        // Dance is installed with not_shot 0, unlike Memories with not_shot 1, and the music tab
        // is hidden.
        assertEquals(View.GONE, render.requireViewById<View>(R.id.csl_music).visibility) // a shot template: no music tab
        assertEquals(1, render.requireViewById<RecyclerView>(R.id.rv_materials).adapter!!.itemCount)
        RenderFlow.row(render, 0).performClick()
        val adjust = shadowOf(render).nextStartedActivity
        assertEquals(AdjustEventActivity::class.java.name, adjust.component!!.className)
        assertEquals(take.path, adjust.getStringExtra("key_video_path"))
        val words = adjust.getParcelableArrayListExtra<ActionModel>("key_action_word")!!
        val start = render.getString(R.string.taken_start)
        val end = render.getString(R.string.taken_end)
        // Each action word yields two entries, one with the start suffix and one with the end
        // suffix, in template order.
        assertEquals(listOf("Ready$start", "Ready$end", "Move$start", "Move$end"), words.map { it.actionWord })
        // Fractions of the 10 s take: Ready starts at 0.5 / 10 = 0.05 and ends at 2.5 / 10 = 0.25;
        // Move starts at 3 / 10 = 0.3 and ends at 5 / 10 = 0.5.
        listOf(0.05f, 0.25f, 0.3f, 0.5f).forEachIndexed { i, f -> assertEquals(f, words[i].timeFraction, 0.0001f) }
    }

    @Test
    fun musicTabShowsTheMusicPanel_materialTabTheRowsAgain() {
        val render = RenderFlow.slides()
        val panel = render.requireViewById<View>(R.id.fragment_container)
        render.requireViewById<View>(R.id.csl_music).performClick()
        // The fragment transaction is posted to the main looper; the checks below hold only once
        // it has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, panel.visibility)
        // The rows become INVISIBLE, not GONE, while the music panel covers their place.
        assertEquals(View.INVISIBLE, render.requireViewById<View>(R.id.rv_materials).visibility)
        assertTrue(render.requireViewById<View>(R.id.iv_music).isSelected)
        assertTrue(render.supportFragmentManager.fragments.any { it is MusicFragment })
        assertNotNull(panel.requireViewById<View>(R.id.music_edit))

        // Switching back needs no looper idle here: the visibility swap is visible straight after
        // the click.
        render.requireViewById<View>(R.id.csl_material).performClick()
        assertEquals(View.INVISIBLE, panel.visibility)
        assertEquals(View.VISIBLE, render.requireViewById<View>(R.id.rv_materials).visibility)
        assertTrue(render.requireViewById<View>(R.id.iv_material).isSelected)
    }

    @Test
    fun backAsksFirst_cancelStays_confirmLeaves() {
        val render = RenderFlow.slides()
        render.requireViewById<View>(R.id.iv_back).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(render.getString(R.string.exit_now), ask.requireViewById<TextView>(R.id.tv_title).text.toString())
        // tv_action1 is the choice that keeps the screen open.
        ask.requireViewById<View>(R.id.tv_action1).performClick()
        assertFalse(render.isFinishing)
        render.requireViewById<View>(R.id.iv_back).performClick()
        // A second back tap opens a new dialog, and its tv_action2 finishes the activity.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_action2).performClick()
        assertTrue(render.isFinishing)
    }
}
