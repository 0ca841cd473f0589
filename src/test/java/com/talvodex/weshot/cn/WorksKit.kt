package com.talvodex.weshot.cn

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaFormat
import org.robolectric.RuntimeEnvironment
import com.ralvarex.video.record.NewRecordActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.database.entity.TemplateMaterials
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.TemplateMaterial
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.storage.FileManager
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** What the works tests share: the host's video encoder, the render screen's "done", database calls off the main thread. */
object WorksKit {
    const val SIZE = 64
    private const val ENCODER = "host.avc.encoder"
    private val dbThread = Executors.newSingleThreadExecutor { Thread(it, "works-db").apply { isDaemon = true } }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * On a device the app's external files folder never moves; Robolectric gives each test a new one, while the
     * app's FileManager keeps the folder of the first test in this JVM: put external storage back where it was.
     */
    fun keepExternalStorage() {
        val filesDir = File(FileManager.getCacheRoot()).parentFile!!
        ShadowEnvironment.setExternalStoragePublicDirectory(filesDir.parentFile!!.parentFile!!.parentFile!!.toPath())
        check(app.getExternalFilesDir(null) == filesDir)
    }

    /** A device has an H.264 encoder; the Robolectric host has none until one is declared (it passes frames through). */
    fun declareEncoder() {
        val frame = SIZE * SIZE * 3 / 2
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat("video/avc", SIZE, SIZE)).setIsEncoder(true)
            .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420SemiPlanar)).build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(ENCODER).setIsEncoder(true).setCapabilities(caps).build())
        ShadowMediaCodec.addEncoder(ENCODER, ShadowMediaCodec.CodecConfig(frame, frame) { input, output -> output.put(input) })
    }

    /** The render screen (as RenderActivity.start opens it) with one photo slot filled; "done" gives the saving screen's intent. */
    fun savingIntent(frames: Int): Intent {
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(512) { it.toByte() }) }
        val template = KePaiTemplateModel(id = 9001, pname_en = "Beach", width = SIZE, height = SIZE,
            frame_rate = 25, total_frames = frames)
        val slot = TemplateMaterial(SIZE, SIZE, "", "Photo", "", "", "image_0", "", 0f, 1, inputPath = photo.path)
        // the preview screen starts it once the template is downloaded: any activity will do as its context here
        val preview = Robolectric.buildActivity(Activity::class.java).setup().get()
        RenderActivity.start(preview, template, TemplateMaterials(9001, listOf(slot)))
        val render = Robolectric.buildActivity(RenderActivity::class.java, shadowOf(preview).nextStartedActivity).setup().get()
        render.binding.ivDone.performClick()
        // The GLSurfaceView gets no surface on the host, so its GL thread never draws: draw its frames here.
        TestApp.waitFor("the render screen to open the saving screen") {
            render.renderer.getEngine().onDrawFrame(null)
            shadowOf(render).peekNextStartedActivity() != null
        }
        return shadowOf(render).nextStartedActivity
    }

    /** The saving screen opened by "done" runs to its end and opens the result screen: its intent. */
    fun resultIntent(): Intent {
        val saving = Robolectric.buildActivity(NewRecordActivity::class.java, savingIntent(frames = 10)).setup().get()
        TestApp.waitFor("the result screen", 30_000) { shadowOf(saving).peekNextStartedActivity() != null }
        return shadowOf(saving).nextStartedActivity
    }

    /** Room refuses queries on the main thread (as the app is built); the app runs them on io threads. */
    fun <T> db(work: () -> T): T = dbThread.submit(Callable { work() }).get()
}
