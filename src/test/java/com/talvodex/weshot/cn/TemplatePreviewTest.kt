/*
 * Tests the template preview reached from the home grid through PreviewFlow, which returns the
 * main activity and the preview it started. The tests cover pager playback and pausing, the
 * favourite heart stored in the database, the VIP gate that sends non-VIP users to purchase, and
 * the tap that downloads and installs a template before starting the recorder or the render
 * screen. Started activities are never launched; each test reads the intent from the preview's
 * shadow, and peekNextStartedActivity inside a wait lets the download run in the background until
 * an intent appears. Shared state such as the VIP flag, the favourite rows and
 * RenderActivity.pendingMaterials is set or cleared by the tests that rely on it.
 */
package com.talvodex.weshot.cn

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.database.AppDatabaseHolder
import app.prefs.SharedPrefsStore
import app.prefs.isVip
import app.template.TemplateStorage
import com.google.android.exoplayer2.ui.PlayerView
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.recording.LandscapeActivity
import com.tallerex.kepai.activity.recording.PortraitActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.customviews.DownloadProgressView
import com.tallerex.kepai.database.entity.FavoriteData
import com.tallerex.kepai.models.KePaiTemplateModel
import customviews.listeners.RecordProgressState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The template preview's jobs, each started from the home grid: the pager, favourites, and choosing a
 * template (VIP gate, download and install, then the recorder or the render screen).
 */
@RunWith(RobolectricTestRunner::class)
class TemplatePreviewTest {
    @Before fun backend() { TestApp.backendUrl }

    /**
     * Extension helpers reach the preview's pager list and the template its view model has
     * selected.
     */
    private fun TemplatePreviewActivity.list() = requireViewById<RecyclerView>(R.id.rv_template_video)
    private fun TemplatePreviewActivity.selected() = viewModel.selectedTemplate.value!!
    /**
     * Null when the item at that position has no view holder, or its PlayerView has no player.
     */
    private fun TemplatePreviewActivity.player(position: Int) =
        PreviewFlow.item(list(), position)?.findViewById<PlayerView>(R.id.pv_guide)?.player

    @Test
    fun pagerShowsCentredTemplateAndBackCloses() {
        val (_, preview) = PreviewFlow.open("Dance")
        val name = preview.requireViewById<TextView>(R.id.tv_effect_name)
        assertEquals("Dance", name.text.toString())
        // Dance opens centred at position 0; one swipe up centres the next template, Sunset.
        PreviewFlow.swipeUp(preview.list())
        TestApp.waitFor("the next template centred") { name.text.toString() == "Sunset" }
        // the centred clip comes through the video cache proxy from the backend stand-in and plays; the one above stops
        TestApp.waitFor("the centred clip to play") { preview.player(1)!!.isPlaying && preview.player(1)!!.currentPosition > 0 }
        // The item above may have been recycled; a missing player counts as not playing.
        assertFalse(preview.player(0)?.playWhenReady ?: false)
        assertEquals(View.GONE, PreviewFlow.item(preview.list(), 1)!!.requireViewById<View>(R.id.lottie_loading).visibility)
        // a tap on the card pauses the clip and shows the play icon; another tap plays on
        val item = PreviewFlow.item(preview.list(), 1)!!
        // The tap goes to the card holder and controls only that item's player.
        item.requireViewById<View>(R.id.cv_holder).performClick()
        assertFalse(preview.player(1)!!.playWhenReady)
        assertTrue(item.requireViewById<View>(R.id.iv_play).isShown)
        item.requireViewById<View>(R.id.cv_holder).performClick()
        assertTrue(preview.player(1)!!.playWhenReady)
        preview.requireViewById<View>(R.id.iv_back).performClick()
        assertTrue(preview.isFinishing)
    }

    @Test
    fun heartTogglesFavouriteAndShowsOnReopen() {
        val dao = AppDatabaseHolder.database.favoriteDao()
        // Removing id 101 first means the test starts unfavourited, whatever earlier tests left
        // behind.
        PreviewFlow.offMain { dao.delete(FavoriteData(101)) }
        val (main, preview) = PreviewFlow.open("Dance")
        val heart = preview.requireViewById<ImageView>(R.id.iv_like)
        // PorterDuffColorFilter is compared by its colour and mode, so the companion's filters
        // match the heart's tint without sharing the instance.
        assertEquals(notFavourite, heart.colorFilter)
        heart.performClick()
        // The row is written off the main thread; the wait polls the DAO until the heart's write
        // is stored.
        TestApp.waitFor("the favourite row") { PreviewFlow.offMain { dao.getAll() }.any { it.id == 101 } }
        assertEquals(favourite, heart.colorFilter)
        preview.requireViewById<View>(R.id.iv_back).performClick()

        // Reopening from the same home screen builds a new preview, which must read the stored
        // favourite back.
        val again = PreviewFlow.tapCard(main, "Dance")
        val heart2 = again.requireViewById<ImageView>(R.id.iv_like)
        assertEquals(favourite, heart2.colorFilter)
        heart2.performClick()
        TestApp.waitFor("the favourite row gone") { PreviewFlow.offMain { dao.getAll() }.none { it.id == 101 } }
        assertEquals(notFavourite, heart2.colorFilter)
    }

    @Test
    fun vipTemplateOpensPurchaseForNonVipUser() {
        SharedPrefsStore.isVip = false // the default; set so that no earlier test's user leaks in
        val (_, preview) = PreviewFlow.open("Travel story", category = "Stories")
        val model = preview.selected()
        PreviewFlow.forget(model)
        // Travel story is the only item opened in Stories, so it sits at position 0.
        val item = PreviewFlow.item(preview.list(), 0)!!
        assertTrue(item.requireViewById<View>(R.id.iv_vip).isShown)
        item.requireViewById<View>(R.id.download_progress).performClick()
        // Purchase is the first intent started, before any download begins.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)
        // The condition is already true; the checks after it then look for a download that the
        // gate must not have begun.
        TestApp.waitFor("the pending work") { true }
        assertFalse(model.isDownloading)
        assertFalse(TemplateStorage.getTemplateFile(model).exists())
        // After the purchase intent has been taken off, nothing else was started.
        assertNull(shadowOf(preview).nextStartedActivity)
    }

    @Test
    fun fxTemplateDownloadsInstallsAndOpensRecorder() {
        val (_, preview) = PreviewFlow.open("Sunset")
        val model = preview.selected()
        PreviewFlow.forget(model)
        // Sunset is the second template in the pager, so its download view is in item 1.
        val progress = PreviewFlow.item(preview.list(), 1)!!.requireViewById<DownloadProgressView>(R.id.download_progress)
        progress.performClick()
        // The first tap switches the view to PROGRESS and toasts start_download.
        assertEquals(RecordProgressState.PROGRESS, progress.currentState)
        assertEquals(preview.getString(R.string.start_download), ShadowToast.getTextOfLatestToast())
        progress.performClick()
        // A tap during the download only toasts is_downloading, leaving the running download as it
        // is.
        assertEquals(preview.getString(R.string.is_downloading), ShadowToast.getTextOfLatestToast())

        TestApp.waitFor("the recorder", 20_000) { shadowOf(preview).peekNextStartedActivity() != null }
        val recorder = shadowOf(preview).nextStartedActivity
        // This template's recorder is the landscape one, unlike Dance's portrait one further down.
        assertEquals(LandscapeActivity::class.java.name, recorder.component!!.className)
        assertEquals(102, (recorder.getSerializableExtra("KEY_MODEL") as KePaiTemplateModel).id)
        // The progress view reaches COMPLETE once the recorder has been started.
        assertEquals(RecordProgressState.COMPLETE, progress.currentState)
        val dir = TemplateStorage.getTemplateDirectory(model)
        assertTrue(File(dir, "demo02.json").isFile && File(dir, "sample.png").isFile)
        val scene = PreviewFlow.offMain { AppDatabaseHolder.database.singleSceneDao().findById("102") }!!
        // The scene row keeps the JSON path under the root token; id 102 is the template's id as a
        // string.
        assertEquals("\$(multiSceneSceneROOT)/demo02/demo02.json", scene.sceneJsonPath)
        assertTrue(PreviewFlow.offMain { AppDatabaseHolder.database.templateMaterialsDao().observeById("102").blockingFirst() }.materials!!.isNotEmpty())
        TestApp.waitFor("the pending work") { true }
        // Exactly one recorder was started for the two taps.
        assertNull(shadowOf(preview).nextStartedActivity)
    }

    @Test
    fun slidesTemplateDownloadsAndOpensRenderScreen() {
        val (_, preview) = PreviewFlow.open("Memories", section = R.string.slides)
        val model = preview.selected()
        PreviewFlow.forget(model)
        val item = PreviewFlow.item(preview.list(), 0)!!
        // Slides templates use download_view rather than download_progress, and end on the render
        // screen, not the recorder.
        item.requireViewById<View>(R.id.download_view).performClick()
        TestApp.waitFor("the render screen", 20_000) { shadowOf(preview).peekNextStartedActivity() != null }
        val render = shadowOf(preview).nextStartedActivity
        assertEquals(RenderActivity::class.java.name, render.component!!.className)
        assertEquals(104, (render.getSerializableExtra("key_template") as KePaiTemplateModel).id)
        // The materials go through the static pendingMaterials and not the intent; it is cleared
        // straight after so no later test sees them.
        assertEquals(104, RenderActivity.pendingMaterials!!.id)
        RenderActivity.pendingMaterials = null
        // The item's label reads 100% once the download has finished.
        assertEquals("100%", item.requireViewById<TextView>(R.id.tv_progress).text.toString())
        assertTrue(File(TemplateStorage.getTemplateDirectory(model), "slide01.json").isFile)
    }

    /** An installed template (its scene JSON is there) opens the recorder on the tap itself; a tall one the portrait recorder. */
    @Test
    fun installedTemplateOpensPortraitRecorderAtOnce() {
        val (_, preview) = PreviewFlow.open("Dance")
        val progress = PreviewFlow.item(preview.list(), 0)!!.requireViewById<View>(R.id.download_progress)
        progress.performClick()
        // The first tap downloads and installs; the started intent is taken off so that the next
        // check only sees the second tap.
        TestApp.waitFor("the first install", 20_000) { shadowOf(preview).peekNextStartedActivity() != null }
        shadowOf(preview).nextStartedActivity
        progress.performClick()
        // Read with no wait: an installed template must start the recorder during the click
        // itself.
        val recorder = shadowOf(preview).nextStartedActivity
        assertEquals(PortraitActivity::class.java.name, recorder.component!!.className)
    }

    /**
     * Heart tints checked by the favourite test: opaque white when not a favourite, and a red with
     * alpha 0 when it is.
     */
    companion object {
        val notFavourite = PorterDuffColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP)
        val favourite = PorterDuffColorFilter(Color.argb(0, 255, 0, 0), PorterDuff.Mode.SRC_ATOP)
    }
}
