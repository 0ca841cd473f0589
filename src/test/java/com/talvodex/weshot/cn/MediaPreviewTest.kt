/*
 * Opens the preview screen the way the picker does: through its start method, for a result with
 * request code 102, with a LocalMedia of the given path, MIME type and duration. The screen is
 * then built from that Intent. The video case checks the player's state directly, and the photo
 * case checks which view shows and the result set on done.
 */
package com.talvodex.weshot.cn

import android.app.Activity
import android.view.View
import com.tallerex.kepai.activity.mediapreview.MediaPreviewActivity
import kb.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Media preview: a picked video plays, pauses and seeks; a photo shows; done returns it to the picker. */
@RunWith(RobolectricTestRunner::class)
class MediaPreviewTest {
    @Before fun setUp() = PortrayKit.setUp()

    private fun open(path: String, mime: String, ms: Long): MediaPreviewActivity {
        val media = LocalMedia().apply { this.path = path; mimeType = mime; duration = ms; width = 64; height = 64 }
        val host = PortrayKit.host()
        MediaPreviewActivity.start(host, media)
        val started = shadowOf(host).nextStartedActivityForResult
        // The caller expects the result under request code 102.
        assertEquals(102, started.requestCode)
        return Robolectric.buildActivity(MediaPreviewActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun videoPlaysPausesAndSeeks() {
        val preview = open(File("stubs/backend/data/files/videos/portrait.mp4").absolutePath, "video/mp4", 3000L)
        assertEquals(View.VISIBLE, preview.binding.playerView.visibility)
        // A duration of 3000 ms is shown as minutes and seconds.
        assertEquals("00:03", preview.binding.tvDuration.text.toString())
        val player = preview.player!!
        assertTrue(player.playWhenReady)
        preview.binding.ivVideoControl.performClick()
        assertFalse(player.playWhenReady)
        // The listener is called as if the user moved the bar to 5000; the expected 1500 ms is
        // half of the 3000 ms duration.
        shadowOf(preview.binding.seekBar).onSeekBarChangeListener.onProgressChanged(preview.binding.seekBar, 5000, true)
        assertEquals(1500L, player.currentPosition)
    }

    @Test
    fun photoShows_doneReturnsIt() {
        // A photo carries a duration of 0.
        val preview = open(PortrayKit.photo("shown").path, "image/png", 0L)
        assertEquals(View.VISIBLE, preview.binding.cover.visibility)
        assertEquals(View.GONE, preview.binding.playerView.visibility)
        preview.binding.btnDone.performClick()
        assertTrue(preview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
    }
}
