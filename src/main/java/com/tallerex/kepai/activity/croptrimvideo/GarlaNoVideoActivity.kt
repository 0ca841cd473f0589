/*
 * Plays a video and shows a segment of fixed length over a horizontally scrolling strip of frame
 * thumbnails, with a crop frame and a volume panel. onCreate() reads the segment length, start,
 * ratio, rect and volume from the intent and closes at once when the length is zero. It then
 * prepares a MediaPlayer on the TextureView and starts playback from startMs. The strip covers the
 * whole file with four items across the visible width, is scrolled toward startMs, and reports
 * scrolling to TrimScrollListener. Back, done and volume controls go to listener objects built
 * with this activity, and onDestroy() releases the player.
 */
package com.tallerex.kepai.activity.croptrimvideo

import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.ClipImageView

import app.base.BaseBindingActivity
import app.garlano.GarlaNoAspectRatioRunnable
import app.garlano.GarlaNoBackListener
import app.garlano.GarlaNoPanelShowListener
import app.garlano.GarlaNoPanelToggleListener
import app.garlano.GarlaNoVolumeApplyListener
import app.garlano.TrimConfirmClickListener
import app.garlano.TrimScrollListener
import app.garlano.TrimSeekBarListener
import app.garlano.TrimSurfaceListener
import app.video.frame.VideoFrameAdapter
import app.databinding.ClipEditorBinding
import app.databinding.SeekItemBinding
import app.media.VideoMetadata

import java.io.IOException

import kotlin.math.floor

class GarlaNoVideoActivity : BaseBindingActivity<ClipEditorBinding>() {
    /**
     * Segment length in ms from the duration extra. A value of 0, which is also what a missing
     * extra gives, closes the screen. It also sets how much video time the visible strip spans.
     */
    var durationMs = 0
    /**
     * Segment start in ms; playback seeks here and the thumbnail strip is scrolled toward it.
     */
    var startMs = 0
    /**
     * Crop frame aspect ratio from the ratio extra, defaulting to 1, and handed to clipRect at the
     * end of onCreate().
     */
    var ratio: Float = 0f;
    @JvmField
    var cropRect: Rect = Rect()

    @JvmField
    var mediaPlayer: MediaPlayer? = null
    var videoPath = ""
    /**
     * Number of thumbnails across the visible width; each one stands for durationMs / 4 of video
     * time.
     */
    val thumbnailCount = 4
    @JvmField
    var volume = 0
    @JvmField
    var initialVolume = 0
    /**
     * Segment end, computed as startMs + durationMs; for example 5000 + 10000 = 15000.
     */
    var endMs = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        durationMs = intent.getIntExtra("duration", 0)
        // The length check comes first, so with 0 the activity finishes and returns before any
        // view or player setup.
        if (durationMs == 0) {
            finish()
            return
        } else {
            val originPath = intent.getStringExtra("originPath")
            videoPath = originPath ?: ""
            ratio = intent.getFloatExtra("ratio", 1f)
            cropRect = intent.getParcelableExtra<Rect>("rect") ?: Rect()
            initialVolume = intent.getIntExtra("audio", 0)
            volume = initialVolume
            startMs = intent.getIntExtra("start_ms", 0)
        }

        val durationSeconds = durationMs / 1000f
        // Float.toString() gives at least one decimal: 10000 ms shows 10.0s and 15500 ms shows
        // 15.5s.
        binding.tvTotalDuration.text = durationSeconds.toString() + "s"
        // This is set before TrimSeekBarListener is attached at the end of onCreate(), so the
        // initial value reaches no listener.
        binding.bottomVolume.seekBarVolumeProgress.progress = this.volume
        try {
            // bl records whether the TextureView already has a surface texture. If it does, the
            // texture is attached at once; the flag is also passed to TrimSurfaceListener.
            val bl = binding.surfaceView.surfaceTexture != null
            endMs = startMs + durationMs

            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(videoPath)
            if (bl) mediaPlayer?.setSurface(Surface(binding.surfaceView.surfaceTexture))
            // prepare() runs synchronously. It and setDataSource report IOException, which the
            // catch below prints before releasing the player.
            mediaPlayer?.prepare()
            mediaPlayer?.isLooping = false
            // MediaPlayer volume runs from 0 to 1, so volume 50 gives 0.5 on both channels.
            mediaPlayer?.setVolume(this.volume / 100f, this.volume / 100f)
            binding.surfaceView.surfaceTextureListener = TrimSurfaceListener(bl, this)
            mediaPlayer?.start()
            // Playback starts first and then jumps to startMs; with startMs 0 the seek leaves the
            // position unchanged.
            mediaPlayer?.seekTo(startMs)

        } catch (e: IOException) {
            e.printStackTrace()
            mediaPlayer?.release()
            mediaPlayer = null
        }

        try {
            // Reading the size may throw; any exception is ignored and the aspect-ratio runnable
            // is not posted. On success, the runnable is queued on aflPreview and runs on the UI
            // thread after onCreate() returns.
            val size = VideoMetadata.readVideoSize(videoPath)
            binding.aflPreview.post(GarlaNoAspectRatioRunnable(this, size))

        } catch (_: Exception) {
        }

        val video = VideoMetadata.readVideoInfo(videoPath)
        // video.duration is the length of the whole file, while durationMs is only the segment
        // length.
        val duration = video.duration

        // Example: durationMs 10000 and a 60000 ms file give gap 2500 (integer division) and 24
        // thumbnails. With a 1080 px screen and 40 px padding, containerWidth is 1000 and
        // itemWidth is 250, so four items (10000 ms) fill the visible strip and the whole strip is
        // 6000 px wide.
        val gap = durationMs / thumbnailCount
        val size = duration / gap
        val padding = resources.getDimensionPixelSize(R.dimen.trim_video_padding)
        val containerWidth = ScreenUtils.getScreenWidth() - 2 * padding
        val itemWidth = containerWidth / thumbnailCount
        binding.rvThumbs.adapter = VideoFrameAdapter(
            size,
            resources.getDimensionPixelSize(R.dimen.thumbnail_height),
            itemWidth,
            duration,
            videoPath
        )
        val rvTotalWidth = size * itemWidth
        binding.rvThumbs.addOnScrollListener(
            TrimScrollListener(
                this,
                rvTotalWidth,
                video
            )
        )
        // Scroll the thumbnail strip so that the start position is at the left edge
        val totalWidth = (rvTotalWidth * (startMs.toFloat())) / (video.duration.toFloat())
        val posItem = totalWidth / itemWidth
        var posItemOffset = (posItem - floor(posItem.toDouble())) * itemWidth

        // The position is set on the manager before it is attached to the RecyclerView and is held
        // as pending until the first layout.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        manager.scrollToPositionWithOffset(posItem.toInt(), posItemOffset.toInt())
        binding.rvThumbs.layoutManager = manager

        binding.ivBack.setOnClickListener(GarlaNoBackListener(this))
        binding.ivDone.setOnClickListener(TrimConfirmClickListener(this))
        binding.volume.setOnClickListener(GarlaNoPanelToggleListener(this))
        binding.bottomVolume.volumeCancel.setOnClickListener(GarlaNoPanelShowListener(this))
        binding.bottomVolume.volumeDone.setOnClickListener(GarlaNoVolumeApplyListener(this))
        binding.bottomVolume.seekBarVolumeProgress.setOnSeekBarChangeListener(TrimSeekBarListener(this))
        // clipRect gets the ratio from the intent, or 1 when that extra was absent.
        binding.clipRect.setRatio(this.ratio)
    }

    /**
     * Stops and releases the player only when one exists. After the IOException path, or the early
     * return for a zero length, mediaPlayer is null and this block is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != mediaPlayer) {
            mediaPlayer?.pause()
            mediaPlayer?.stop()
            mediaPlayer?.release() //切记需要释放资源
            mediaPlayer = null
        }
    }

    /**
     * Inflates activity_crop_trim_video without a parent and fails with a NullPointerException
     * that names any missing ID.
     */
    override fun createBinding(): ClipEditorBinding {
        val view = layoutInflater.inflate(R.layout.activity_crop_trim_video, null, false)
        val aflPreview = view.findViewById<AspectRatioFrameLayout>(R.id.afl_preview)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.afl_preview))
        val bottomVolume = view.findViewById<View>(R.id.bottom_volume)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottom_volume))
        // These IDs are looked up only inside bottomVolume, and the views are wrapped in a
        // SeekItemBinding that ClipEditorBinding receives as one argument. The cast below requires
        // bottomVolume to be a ConstraintLayout.
        val seekBarVolumeProgress = bottomVolume.findViewById<SeekBar>(R.id.seek_bar_volume_progress)
            ?: throw NullPointerException("Missing required view with ID: " + bottomVolume.resources.getResourceName(R.id.seek_bar_volume_progress))
        val volumeCancel = bottomVolume.findViewById<ImageView>(R.id.volume_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + bottomVolume.resources.getResourceName(R.id.volume_cancel))
        val volumeDone = bottomVolume.findViewById<ImageView>(R.id.volume_done)
            ?: throw NullPointerException("Missing required view with ID: " + bottomVolume.resources.getResourceName(R.id.volume_done))
        val volumeHeadDes = bottomVolume.findViewById<TextView>(R.id.volume_head_des)
            ?: throw NullPointerException("Missing required view with ID: " + bottomVolume.resources.getResourceName(R.id.volume_head_des))
        val volumeTitle = bottomVolume.findViewById<TextView>(R.id.volume_title)
            ?: throw NullPointerException("Missing required view with ID: " + bottomVolume.resources.getResourceName(R.id.volume_title))
        val volumePanel = SeekItemBinding(
            bottomVolume as ConstraintLayout,
            seekBarVolumeProgress, volumeCancel, volumeDone, volumeHeadDes, volumeTitle
        )
        val clHeader = view.findViewById<ConstraintLayout>(R.id.cl_header)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cl_header))
        val clipRect = view.findViewById<ClipImageView>(R.id.clip_rect)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clip_rect))
        val container = view.findViewById<ConstraintLayout>(R.id.container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.container))
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_back))
        val ivDone = view.findViewById<AppCompatImageView>(R.id.iv_done)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_done))
        val ivSaving = view.findViewById<AppCompatImageView>(R.id.iv_saving)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_saving))
        val maskEnd = view.findViewById<View>(R.id.mask_end)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mask_end))
        val maskStart = view.findViewById<View>(R.id.mask_start)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mask_start))
        val rvThumbs = view.findViewById<RecyclerView>(R.id.rv_thumbs)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_thumbs))
        val surfaceView = view.findViewById<TextureView>(R.id.surface_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.surface_view))
        val tvDragDescription = view.findViewById<TextView>(R.id.tv_drag_description)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_drag_description))
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        val tvTotalDuration = view.findViewById<TextView>(R.id.tv_total_duration)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_total_duration))
        val ivVolume = view.findViewById<ImageView>(R.id.volume)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.volume))
        // Arguments follow ClipEditorBinding's constructor order; ivVolume comes from the view
        // with ID volume and is passed last.
        return ClipEditorBinding(
            view as ConstraintLayout, aflPreview,
            volumePanel, clHeader, clipRect, container, ivBack,
            ivDone, ivSaving, maskEnd, maskStart, rvThumbs,
            surfaceView, tvDragDescription, tvTitle, tvTotalDuration, ivVolume
        )
    }

    companion object
}
