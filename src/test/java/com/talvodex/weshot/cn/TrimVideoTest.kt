package com.talvodex.weshot.cn

import android.app.Activity
import android.graphics.Rect
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.SingleRequest
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * Trim: a picked clip's window of the slot's length is chosen on the thumbnail strip, and confirm
 * cuts it (FfmpegTrimTask: MediaExtractor into MediaMuxer, here the host's shadows) and hands it to the slot.
 */
@RunWith(RobolectricTestRunner::class)
class TrimVideoTest {
    @Before fun setUp() { TestApp.backendUrl }

    /** The clip the video slot got, as the device's media framework would read it: one video track of [samples]. */
    private fun trimScreen(samples: ByteArray): Pair<com.tallerex.kepai.activity.render.RenderActivity, android.content.Intent> {
        val render = RenderFlow.slides(RenderFlow.videoSlot)
        val request = RenderFlow.pickInto(render, 3, RenderFlow.clip())
        val copy = request.getStringExtra("originPath")!!
        RenderFlow.describeClip(copy)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copy), MediaFormat.createVideoFormat("video/avc", 90, 160), samples)
        return render to request
    }

    /** The clip time (µs) of the frame asked for strip item [i] (Glide's request on its image). */
    private fun frameShown(strip: RecyclerView, i: Int): Long {
        val image = strip.findViewHolderForAdapterPosition(i)!!.itemView.requireViewById<android.widget.ImageView>(R.id.iv_frame)
        val request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as SingleRequest<*>
        val options = SingleRequest::class.java.getDeclaredField("requestOptions").apply { isAccessible = true }.get(request)
        return (options as BaseRequestOptions<*>).options.get(VideoDecoder.TARGET_FRAME)!!
    }

    @Test
    fun windowOfTheSlotsLengthIsCutFromTheClip_andGoesIntoTheSlot() {
        val samples = ByteArray(3000) { (it % 251).toByte() }
        val (render, request) = trimScreen(samples)
        val trim = Robolectric.buildActivity(GarlaNoVideoActivity::class.java, request).setup().get()
        assertEquals("1.0s", trim.requireViewById<TextView>(R.id.tv_total_duration).text.toString())
        val strip = trim.requireViewById<RecyclerView>(R.id.rv_thumbs)
        assertEquals(8, strip.adapter!!.itemCount) // 2 s of clip in quarters of the 1 s window
        for (i in 0..3) assertEquals(i * 250_000L, frameShown(strip, i)) // each thumbnail, the clip at its place on the strip
        assertTrue(trim.mediaPlayer!!.isPlaying)

        strip.smoothScrollBy(strip.getChildAt(0).width * 3, 0) // the user flings the strip on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val start = trim.startMs
        assertTrue("window start $start", start in 1..1000)
        assertEquals(start + 1000, trim.endMs)
        // the clip plays to its end; the next frame of the preview takes it back into the window
        assertTrue(trim.mediaPlayer!!.currentPosition >= trim.endMs)
        trim.requireViewById<android.view.TextureView>(R.id.surface_view).surfaceTextureListener!!
            .onSurfaceTextureUpdated(android.graphics.SurfaceTexture(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(start, trim.mediaPlayer!!.currentPosition)

        trim.requireViewById<View>(R.id.iv_done).performClick()
        assertEquals(View.VISIBLE, trim.requireViewById<View>(R.id.iv_saving).visibility)
        TestApp.waitFor("the cut") { trim.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(trim).resultCode)
        val result = shadowOf(trim).resultIntent
        val cut = File(result.getStringExtra("cutPath")!!)
        assertTrue(samples.contentEquals(cut.readBytes())) // the extracted samples, muxed into the cut
        assertEquals(start, result.getIntExtra("start_ms", -1))
        val rect = result.getParcelableExtra<Rect>("rect")!!
        assertEquals(720f / 1280f, rect.width().toFloat() / rect.height(), 0.02f)

        RenderFlow.answer(render, request, trim)
        val slot = render.viewModel.renderInfos[3]
        assertEquals(cut.path, slot.story)
        assertEquals(start, slot.originStarMs)
        assertEquals(rect, slot.videoCropRect)
        val userMap = RenderFlow.nextUserMap(render)
        assertEquals(cut.path, userMap.getString("video1"))
        assertEquals(1.0, userMap.getDouble("vol3"), 0.001)
    }

    @Test
    fun originalSoundVolume_appliedOrDropped() {
        val (render, request) = trimScreen(ByteArray(10))
        val trim = Robolectric.buildActivity(GarlaNoVideoActivity::class.java, request).setup().get()
        val player = shadowOf(trim.mediaPlayer!!)
        val seek = trim.requireViewById<SeekBar>(R.id.seek_bar_volume_progress)
        assertEquals(100, seek.progress)
        seek.progress = 40 // heard at once
        assertEquals(0.4f, player.leftVolume, 0.001f)
        trim.requireViewById<View>(R.id.volume_cancel).performClick() // dropped
        assertEquals(1.0f, player.leftVolume, 0.001f)
        seek.progress = 30
        trim.requireViewById<View>(R.id.volume_done).performClick() // kept
        assertEquals(0.3f, player.leftVolume, 0.001f)

        trim.requireViewById<View>(R.id.iv_done).performClick()
        TestApp.waitFor("the cut") { trim.isFinishing }
        assertEquals(30, shadowOf(trim).resultIntent.getIntExtra("audio", -1))
        RenderFlow.answer(render, request, trim)
        assertEquals(0.3, RenderFlow.nextUserMap(render).getDouble("vol3"), 0.001)
    }

    @Test
    fun withoutASlotLengthTheTrimScreenCloses() {
        val (_, request) = trimScreen(ByteArray(10))
        request.removeExtra("duration")
        val trim = Robolectric.buildActivity(GarlaNoVideoActivity::class.java, request).setup().get()
        assertTrue(trim.isFinishing)
    }
}
