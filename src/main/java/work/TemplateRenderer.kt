package work

import app.storage.FileManager
import com.ralvarex.videoutils.code.Bridge
import com.ralvarex.videoutils.code.VideoConfig
import com.ralvarex.videoutils.code.muxer.VideoCrossMuxer2
import com.ralvarex.videoutils.code.readpix.VideoCommonDecodeWorker
import com.ralvarex.videoutils.code.readpix.VideoCommonEncoderWorker
import com.tallerex.kepai.database.entity.TemplateMaterials
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.RenderInfo
import com.tallerex.kepai.models.RenderType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import lib.video.render.compose.Compositor
import lib.video.render.compose.ProgressListener
import render.RenderState
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Renders an installed template with the pictures put into its materials (inputPath) into a
 * video, as the launcher's saving screen does: the template engine (app.video.export, the
 * VideoNative render engine) draws the frames through Compositor, the encoder writes them, the
 * engine adds the audio. Emits the finished video's path. One render at a time (RenderState).
 */
object TemplateRenderer {
    private const val TIMEOUT_MINUTES = 5L

    @JvmStatic
    fun render(materials: TemplateMaterials, template: KePaiTemplateModel): ObservableSource<String> =
        Observable.create { emitter ->
            while (!RenderState.acquire()) Thread.sleep(100)
            try {
                val path = renderNow(materials, template)
                emitter.onNext(path)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.tryOnError(e)
            } finally {
                RenderState.release()
            }
        }

    private fun renderNow(materials: TemplateMaterials, template: KePaiTemplateModel): String {
        val infos = ArrayList(materials.materials.orEmpty().map { m ->
            RenderInfo(m.renderMapKey, "Image", RenderType.IMAGE.value, m.inputPath, width = m.aspectWidth, height = m.aspectHeight)
        })
        // sizes as the saving screen makes them: width a multiple of 16, height of 8
        val width = (template.width + 15) / 16 * 16
        val height = (template.height + 7) / 8 * 8
        val frameRate = template.frame_rate ?: 15
        val writer = VideoCrossMuxer2(FileManager.getCacheFilePath("anime_video_" + System.nanoTime() + ".mp4"), true, false)
        val config = VideoConfig(
            null, true, false, writer.outputPath, 0, Long.MAX_VALUE, "video/avc",
            frameRate * width * height, frameRate, 3, width, height, true, false, 0
        )
        val queue = Bridge.EncodeBridge()
        val encoder = VideoCommonEncoderWorker(config, writer, queue)
        val reader = VideoCommonDecodeWorker(config, queue)
        val done = CountDownLatch(1)
        val listener = object : ProgressListener(null) {
            override fun onProgress(p: Float, cur: Int, total: Int) {}
            override fun onRenderReady() {}

            // the frames are drawn: let the encoder finish, close the file for the engine's audio mux
            override fun onRenderEnd() {
                encoder.join()
                writer.stop()
                reader.interrupt()
                reader.join()
            }

            override fun onExportEnd() = done.countDown()
        }
        val compositor = Compositor(template, infos, false, null, 1f, listener, writer.outputPath)
        encoder.start()
        reader.renderBridgeEngine = compositor
        reader.start()
        val finished = done.await(TIMEOUT_MINUTES, TimeUnit.MINUTES)
        if (!finished) {
            writer.cancelled = true
            writer.stop()
            encoder.interrupt()
            reader.interrupt()
            throw IllegalStateException("the video took too long to render")
        }
        return compositor.renderer.tempOutputPath
    }
}
