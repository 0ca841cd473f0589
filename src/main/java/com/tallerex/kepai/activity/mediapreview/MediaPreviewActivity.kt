/*
 * Previews one media item, passed in the intent as a LocalMedia, either as an image or as a
 * playable video. onCreate finishes at once if the extra is missing. It then sizes the content
 * frame from the item's dimensions and EXIF rotation, and chooses ExoPlayer for a video MIME type
 * or a Glide cover image otherwise. The lifecycle methods pause, resume and release the player.
 * The seek bar and time label are refreshed on each new video frame by wrapping the PlayerView's
 * texture listener. Done returns RESULT_OK to the caller.
 */
package com.tallerex.kepai.activity.mediapreview

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.app.core.databinding.MediaPreviewBinding
import hi.ActivityHelper as DialogUtils
import com.app.core.util.MediaTypeChecker
import com.app.core.util.TimeFormatter
import com.tallerex.kepai.activity.BaseActivity
import com.yalantis.ucrop.util.BitmapLoadUtils
import kb.LocalMedia

class MediaPreviewActivity : BaseActivity<MediaPreviewBinding>() {

    /**
     * Null for images and until preparePlayer runs, so every use goes through a null-safe call.
     */
    var player: SimpleExoPlayer? = null

    private var media: LocalMedia? = null

    companion object Launcher {
        private const val mediaExtraKey = "Media"
        fun getExtraKey(): String {
            return mediaExtraKey
        }

        /**
         * Starts the screen for a result, so the caller learns whether Done was pressed.
         */
        fun start(activity: Activity, media: LocalMedia) {
            val intent = Intent(activity, MediaPreviewActivity::class.java)
            intent.putExtra(getExtraKey(), media)
            activity.startActivityForResult(intent, 102)
        }
    }


    override fun inflateBinding(): MediaPreviewBinding {
        return MediaPreviewBinding.inflate(layoutInflater)
    }

    private fun showCoverImage() {
        binding.playerView.visibility = View.GONE
        binding.cover.visibility = View.VISIBLE
        binding.controls.visibility = View.GONE

        // Glide loads media.path into the cover inside the callback given to
        // DialogUtils.onCoverReady, not directly.
        DialogUtils.onCoverReady(this) {
            Glide.with(this).load(media?.path).into(binding.cover)
        }
    }

    private fun preparePlayer() {
        // Create the player
        player = SimpleExoPlayer.Builder(this).build()

        // Playback starts as soon as the prepared source is ready.
        player?.playWhenReady = true
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory =
                DefaultDataSourceFactory(this, Util.getUserAgent(this, "kePai"))
        // This is the MediaSource representing the media to be played.
        val videoSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(media?.path)))
        // Prepare the player with the source.
        player?.prepare(videoSource)
        binding.playerView.player = player
        player?.addListener(object : Player.Listener {
            // A selected control icon means paused: it is selected whenever the player is not
            // playing.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                binding.ivVideoControl.isSelected = !isPlaying
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // When the video ends, it rewinds to the start, pauses and shows the play state,
                // so the next tap replays from zero.
                if (playbackState == Player.STATE_ENDED) {
                    player?.seekTo(0)
                    player?.playWhenReady = false
                    binding.ivVideoControl.isSelected = true
                }
            }
        })
    }

    private fun setupControls() {
        val playBtn = binding.ivVideoControl
        playBtn.setOnClickListener {
            // Taps are ignored for 500 ms after each press. A selected icon means paused, so
            // tapping it sets playWhenReady to true, and tapping an unselected icon pauses.
            playBtn.isClickable = false
            player?.playWhenReady = binding.ivVideoControl.isSelected
            playBtn.postDelayed({
                playBtn.isClickable = true
            }, 500)
        }
        // A missing duration is shown as 0.
        binding.tvDuration.text = TimeFormatter.format((media?.duration ?: 0L).toInt())

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, byUser: Boolean) {
                if (byUser) {
                    // Only drags by the user seek, and the bar spans 0 to 10000. For example,
                    // progress 2500 with a duration of 8000 seeks to 0.25 × 8000 = 2000.
                    player?.seekTo((progress / 10000f * (media?.duration ?: 1L)).toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        // The PlayerView's own listener is kept and every callback is forwarded to it, so the
        // player still gets its surface. Only onSurfaceTextureUpdated adds extra work.
        val textureListener = (binding.playerView.videoSurfaceView as TextureView).surfaceTextureListener
        (binding.playerView.videoSurfaceView as TextureView).surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                textureListener?.onSurfaceTextureAvailable(surface, width, height)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                textureListener?.onSurfaceTextureDestroyed(surface)
                // Returns true whatever the wrapped listener would have answered.
                return true
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                textureListener?.onSurfaceTextureSizeChanged(surface, width, height)
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                textureListener?.onSurfaceTextureUpdated(surface)

                // Each rendered frame queues a progress refresh, so the seek bar follows playback
                // without a timer.
                binding.playerView.videoSurfaceView?.post {
                    updateProgress()
                }
            }
        }
    }

    private fun updateProgress() {
        // Nothing is updated when no player exists, as for images.
        val p = player ?: return
        val duration = p.duration
        // Maps the position onto the 0–10000 bar scale. For example, 3000 of 12000 gives 0.25,
        // which becomes progress 2500.
        val f = p.currentPosition.toFloat() / duration
        binding.seekBar.progress = (f * 10000f).toInt()
        binding.tvProgress.text = TimeFormatter.format(p.currentPosition.toInt())
    }

    private fun showPlayer() {
        binding.playerView.visibility = View.VISIBLE
        binding.cover.visibility = View.GONE
        binding.controls.visibility = View.VISIBLE
        preparePlayer()
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onDoneClicked(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun prepareVideoSize() {
        // Missing dimensions fall back to 1, which gives a square ratio.
        var w = media?.width ?: 1
        var h = media?.height ?: 1

        val path = media?.path ?: return
        val uri = Uri.parse(path)
        val orientation = BitmapLoadUtils.getExifOrientation(this, uri)
        val deg = BitmapLoadUtils.exifToDegrees(orientation)

        // A 90 or 270 degree EXIF rotation swaps the sides, so 1920×1080 becomes 1080×1920 and the
        // upright ratio is used.
        if (deg == 90 || deg == 270) {
            val t = w
            w = h
            h = t
        }
        try {
            // Posted so the layout pass has given the container its measured size before the
            // ratios are compared.
            binding.contentFrame.post {
                adjustVideoLayout(w, h)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun adjustVideoLayout(w: Int, h: Int) {
        val vRatio = w.toFloat() / h
        val containerRatio = binding.container.width.toFloat() / binding.container.height

        // If the container is wider than the video, the height is fixed and the frame derives its
        // width from the ratio; otherwise the width is fixed. For example, a 1080×1920 container
        // (0.5625) with a 1920×1080 video (about 1.78) takes the fixed-width branch.
        if (containerRatio > vRatio) {
            binding.contentFrame.layoutParams.height = binding.container.height
            binding.contentFrame.layoutParams.width = 0
            binding.contentFrame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        } else {
            binding.contentFrame.layoutParams.width = binding.container.width
            binding.contentFrame.layoutParams.height = 0
            binding.contentFrame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        }
        binding.contentFrame.setAspectRatio(vRatio)
        binding.contentFrame.post {
            checkLayout()
        }
    }

    private fun checkLayout() {
        val pW = binding.contentFrame.width
        val pH = binding.contentFrame.height
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the item that start stored under the same key.
        media = intent.getParcelableExtra(MediaPreviewActivity.getExtraKey())

        if (media == null) {
            finish()
            return
        }

        prepareVideoSize()

        val mimeType = media?.mimeType ?: ""
        if (MediaTypeChecker.isVideo(mimeType)) {
            showPlayer()
        } else {
            showCoverImage()
        }

        binding.btnBack.setOnClickListener(this::onBackClicked)
        binding.btnDone.setOnClickListener(this::onDoneClicked)

        // Also runs for images, whose controls showCoverImage has already hidden.
        setupControls()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player; this does nothing for images.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback while the screen is not in the foreground.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback when the screen returns to the foreground, including the first start
        // after onCreate.
        player?.playWhenReady = true
    }
}
