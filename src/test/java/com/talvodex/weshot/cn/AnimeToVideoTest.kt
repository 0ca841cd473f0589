/*
 * Turns a finished anime work into a video on AnimeImageToVideoActivity and saves it. An H.264
 * encoder is declared first. The test then waits for the rendered file and the player. Template
 * 301 must be selected, and saving must insert an mp4 into the media store.
 */
package com.talvodex.weshot.cn

import android.provider.MediaStore
import com.google.gson.Gson
import com.tallerex.kepai.activity.animeimagetovideo.AnimeImageToVideoActivity
import com.tallerex.kepai.database.entity.ImageWorkData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import work.WorkPaths
import java.io.File

/** Anime image to video: the first video template is downloaded, installed and rendered with the anime and the photo, played, saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimeToVideoTest {
    @Test
    fun rendersTheTemplateWithTheAnimeAndSavesIt() {
        // The encoder is declared before any rendering starts. It passes frames straight through,
        // sized for 720x1280.
        AnimeKit.declareEncoder()
        WorksKit.keepExternalStorage()
        val host = AnimeKit.host()
        // The screen is started with the work's data object, read from its saved JSON.
        val work = Gson().fromJson(File(WorkPaths.dataPath(AnimeKit.work(host))).readText(), ImageWorkData::class.java)
        AnimeImageToVideoActivity.start(host, work)
        val controller = Robolectric.buildActivity(AnimeImageToVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()

        // Download, install and render together may take up to 60 s, so the test waits for that.
        TestApp.waitFor("the video", 60_000) { screen.mediaPath.isNotEmpty() }
        assertTrue(File(screen.mediaPath).length() > 0)
        assertEquals(1, screen.binding.recyclerView.adapter!!.itemCount)
        assertTrue(screen.binding.playerView.player != null)
        // The first video template, id 301, is the selected one.
        assertEquals(301, screen.viewModel.selectedModel.value!!.id)

        // On this screen, the ivInpaint view is the one that saves the video; the success toast
        // follows.
        screen.binding.ivInpaint.performClick()
        TestApp.waitFor("the save") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.save_to_album_sucess) }
        // The most recent media-store insert is the saved video, with MIME type video/mp4.
        assertEquals("video/mp4", shadowOf(screen.contentResolver).insertStatements.last().contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        controller.pause().stop().destroy()
    }
}
