/*
 * Handles the export click by disabling the bound view and snapshotting the render infos. If a
 * trim range is set, it cuts the background music to that range. It then queues a
 * GenerateTemplateCallback on the renderer engine with the resulting audio path.
 * ClickReenableRunnable makes the view clickable again after timeout.
 */
package app.render.actions

import android.view.View
import app.media.TimeFormatter
import app.storage.FileManager
import com.blankj.utilcode.util.FileUtils
import com.ralvarex.video.nativejni.VideoNative
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.models.RenderInfo
import java.io.File

class ExportAudioClickListener(private val view: View, private val timeout: Long, private val activity: RenderActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        this.view.isClickable = false

        val templateModels = ArrayList<RenderInfo>()
        // The copy lets the queued task keep this list even if the view model's renderInfos is
        // reassigned later.
        templateModels.addAll(activity.viewModel.renderInfos.toTypedArray())

        // 如果设置了微调裁剪，先剪裁好微调后的音频
        var sourcePath = activity.viewModel.bgMusicPath.value
        // Millisecond bounds become whole seconds by truncating division, so lower 2500 and upper
        // 10000 give start 2 and duration 7.
        activity.viewModel.trimRange.value?.let { range ->
            val start = TimeFormatter.format(range.lower.toLong() / 1000)
            val duration = TimeFormatter.format(((range.upper - range.lower) / 1000).toLong())
            val outputPath = FileManager.getCacheRoot() + File.separator + "trimAudio.mp3"
            FileUtils.createOrExistsFile(outputPath)
            // Any earlier trimAudio.mp3 is removed before the cut writes to this path.
            FileUtils.delete(outputPath)

            VideoNative.cutMp3(activity.viewModel.bgMusicPath.value, outputPath, "", start, duration)
            sourcePath = outputPath
        }

        // Without a trim range, sourcePath stays the untrimmed path, which may be null.
        activity.renderer.getEngine().pendingTasks.add(GenerateTemplateCallback(activity, templateModels, sourcePath))

        this.view.postDelayed(ClickReenableRunnable(this.view), timeout)
    }

    class ClickReenableRunnable(private val view: View) : Runnable {
        override fun run() {
            this.view.isClickable = true
        }
    }
}
