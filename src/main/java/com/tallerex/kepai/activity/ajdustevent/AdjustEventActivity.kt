/*
 * Plays a recorded video once and shows a horizontal strip of 10 frame thumbnails together with an
 * action-word view for it, reading the path and word list from the launching intent. The player,
 * the frame adapter and the aspect-ratio update all read the same video file, while the listener
 * objects wired in at the end each receive the activity itself and so share its mediaPlayer and
 * selectedIndex fields. onDestroy releases the player made in onCreate.
 */
package com.tallerex.kepai.activity.ajdustevent

import android.media.MediaPlayer
import android.os.Bundle
import android.view.Surface
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.weshot.cn.R
import app.adjustevent.ActionWordUpdater
import app.adjustevent.AspectRatioUpdater
import app.adjustevent.BackPressClickListener
import app.adjustevent.ConfirmClickListener
import app.adjustevent.SeekProgressAction
import app.adjustevent.VideoSurfaceListener
import app.base.BaseBindingActivity
import app.databinding.VideoPreviewBinding
import app.media.VideoMetadata
import app.video.frame.VideoFrameAdapter
import java.io.IOException

class AdjustEventActivity : BaseBindingActivity<VideoPreviewBinding>() {
    private var videoPath = ""
    var mediaPlayer: MediaPlayer? = null
    var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoPath = intent.getStringExtra("key_video_path").orEmpty()
        // Holds the duration read from the video's metadata and is handed to the frame adapter
        // below.
        selectedIndex = VideoMetadata.readVideoInfo(videoPath).duration
        binding.actionView.actionWords = intent.getParcelableArrayListExtra("key_action_word")
        // Fits 10 thumbnails between 49.5dp margins on both sides. On a 1080px screen at 3x
        // density, dp2px(49.5) gives 149, so (1080 - 298) / 10 = 78px per item after integer
        // division.
        val itemWidth =
            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(49.5f) * 2) / 10
        binding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        binding.recyclerView.adapter = VideoFrameAdapter(
            10,
            resources.getDimensionPixelSize(R.dimen.thumbnail_height_event),
            itemWidth,
            selectedIndex,
            videoPath
        )
        //播放视频
        try {
            // Checked before the player exists: if the TextureView has no SurfaceTexture yet, no
            // Surface is attached here, and the flag tells VideoSurfaceListener which case
            // happened.
            val readySurface = binding.textureView.surfaceTexture != null
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(videoPath)
            if (readySurface) {
                mediaPlayer?.setSurface(Surface(binding.textureView.surfaceTexture))
            }
            // Synchronous prepare, so it blocks the main thread until the file is ready; it has to
            // finish before start().
            mediaPlayer?.prepare()
            mediaPlayer?.isLooping = false
            binding.textureView.surfaceTextureListener = VideoSurfaceListener(readySurface, this)
            mediaPlayer?.start()
        } catch (e: IOException) {
            e.printStackTrace()
            // After an IOException from setDataSource or prepare, the player is released and
            // cleared, so onDestroy has nothing left to release.
            mediaPlayer?.release()
            mediaPlayer = null
        }
        //根据视频的比例设置
        try {
            // The update is posted to the frame's queue and runs on a later main-thread turn; if
            // reading the size throws, the frame keeps its layout ratio.
            VideoMetadata.readVideoSize(videoPath).also { size ->
                binding.let { it.ratioFrame.post(AspectRatioUpdater(this, size)) }
            }
        } catch (e: Exception) {
        }
        binding.actionView.progressChange = SeekProgressAction(this)
        binding.actionView.selectWordChange = ActionWordUpdater(this)
        binding.imageView.setOnClickListener(BackPressClickListener(this))
        binding.avatarImage.setOnClickListener(ConfirmClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Errors from release are swallowed; the field is not cleared afterwards.
            mediaPlayer?.release()
        } catch (e: Exception) {
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun createBinding(): VideoPreviewBinding =
        VideoPreviewBinding.inflate(layoutInflater)
}
