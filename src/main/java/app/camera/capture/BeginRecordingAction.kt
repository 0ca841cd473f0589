/*
 * Starts one recording take. It picks a new output file in the cache root and has the camera
 * record into it, capped at the activity's maxDuration and using the subclass's aspect-ratio
 * config. It then starts the progress timer and switches the record button to RECORDING. It also
 * restarts the ghost guide video with a freshly prepared player and rewinds the lyrics to the
 * start, so both stay in step with the new take.
 */
package app.camera.capture

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import customviews.listeners.PlaybackState
import customviews.listeners.RecordMode
import customviews.listeners.VideoPreparedListener
import app.storage.FileManager
import com.blankj.utilcode.util.FileUtils
import com.otaliastudios.cameraview.CameraView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.GhostMediaGuideView
import com.tallerex.kepai.customviews.RecordProgressView
import com.tallerex.kepai.customviews.lrcview.LrcView
import java.io.File

class BeginRecordingAction(private val activity: RecordActivity) : () -> Unit {
    override fun invoke() {
        // The name is the current epoch milliseconds, so a cache root "/c" at 5000 ms gives
        // "/c/5000.mp4"; a new file is chosen for every take.
        activity.videoFilePath =
            "${FileManager.getCacheRoot()}${File.separator}${System.currentTimeMillis()}.mp4"

        // 确保文件已创建
        FileUtils.createOrExistsFile(File(activity.videoFilePath))

        // 启动录像
        val view = activity.findViewById<CameraView>(R.id.camera)
        val file = File(activity.videoFilePath)
        val duration = activity.maxDuration
        val config = activity.createRecordConfig()
        // maxDuration limits this take only; the camera stops by itself once that much is recorded.
        view.takeVideo(file, duration, config)

        // startProgressTimer disposes any earlier timer first, so calling it for every take never
        // leaves two tickers running.
        activity.startProgressTimer()
        val view1 = activity.findViewById<RecordProgressView>(R.id.record)
        view1.currentState = RecordMode.RECORDING

        // 让幽灵引导线也开始播放
        val guide = activity.findViewById<GhostMediaGuideView>(R.id.ghost_guide)
        guide.guideState = PlaybackState.PLAYING
        // The old player is released and a new one is built, because a fresh MediaPlayer must get
        // a data source and prepare before it can play; failures are swallowed so recording goes
        // on without the guide.
        if (guide.guideVideoPath != null) {
            try {
                guide.mediaPlayer.release()
                guide.mediaPlayer = MediaPlayer()
                guide.mediaPlayer.setDataSource(guide.context, Uri.parse(guide.guideVideoPath))
                guide.mediaPlayer.setOnPreparedListener(VideoPreparedListener(guide, 0))
                guide.mediaPlayer.prepare()
            } catch (e: Exception) { }
        }

        val lrcView = activity.findViewById<LrcView>(R.id.lrcView)
        lrcView.isPlaying = true
        // The lyrics restart from position 0 and scroll offset 0 for every take.
        lrcView.currentTimePosition = 0L
        if (lrcView.isPlaying) {
            lrcView.visibility = View.VISIBLE
            lrcView.setScrollY(0)
            lrcView.postInvalidate()
            lrcView.requestLayout()
        }
    }
}
