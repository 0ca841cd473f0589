package com.talvodex.weshot.cn

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaFormat
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import com.tallerex.kepai.models.AnimeStyleModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import processing.ProcessingManager
import task.TaskManager
import task.TaskState
import java.io.File

/** What the anime tests share: a photo as the picker leaves it, and a finished anime work. */
object AnimeKit {
    /** A free style of the backend stand-in's "Anime" category (anime.json). */
    val ocean = AnimeStyleModel(id = 2, pname_en = "Ocean", vip = 0)

    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A 40x30 PNG, a colour ramp. */
    fun photo(name: String = "photo.png"): File {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        for (y in 0 until 30) for (x in 0 until 40) bitmap.setPixel(x, y, (0xff shl 24) or (x * 6 shl 16) or (y * 8))
        return File(WorksKit.app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** The host's H.264 encoder (it passes frames through), sized for the anime video template's 720x1280 frames. */
    fun declareEncoder() {
        val frame = 720 * 1280 * 3 / 2
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 720, 1280)).setIsEncoder(true)
            .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420SemiPlanar)).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.anime").setIsEncoder(true).setCapabilities(caps).build())
        ShadowMediaCodec.addEncoder("host.avc.anime", ShadowMediaCodec.CodecConfig(frame, frame) { input, output -> output.put(input) })
    }

    fun pixel(path: String, x: Int, y: Int): Int = BitmapFactory.decodeFile(path).getPixel(x, y)

    /** Waits for the running task to end; the folder of its work (null when it failed). */
    fun awaitTask(before: String? = ProcessingManager.resultDir): String? {
        var dir: String? = null
        TestApp.waitFor("the anime task", 30_000) {
            dir = dir ?: ProcessingManager.resultDir?.takeIf { it != before }
            TaskManager.currentState() == TaskState.IDLE
        }
        return dir ?: ProcessingManager.resultDir?.takeIf { it != before }
    }

    /** A finished work: the photo through the style's task, as the style screen starts it. */
    fun work(activity: Activity = host()): String {
        TestApp.backendUrl
        val before = ProcessingManager.resultDir
        TaskManager.startTask(activity, TaskManager.createTemplateModel(ocean, 40, 30), photo().path)
        return awaitTask(before) ?: throw AssertionError("the task failed: " + ProcessingManager.getProgressLiveData().value)
    }
}
