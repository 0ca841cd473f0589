/*
 * Base for a looping media preview card. In init, the subclass's layout is bound, the cancel
 * button gets a hide listener, and the texture's listener wraps each new surface texture and calls
 * prepareMedia. prepareMedia replaces the player with a new one pointed at mediaPath, set to loop,
 * and prepares it synchronously. The prepared callback goes to MediaPreparedListener. Attaching to
 * a window also swaps in a new player, and detaching releases it.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.LifecycleObserver
import app.view.util.CommonUtilsKt.findMediaView
import com.talvodex.weshot.cn.R
import customviews.listeners.HideMediaClickListener
import customviews.listeners.MediaPreparedListener

abstract class MediaGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {


    var mediaPath: String? = null
    var mySurface: Surface? = null
    /**
     * Only this class replaces the player, each time with a new instance after releasing the old
     * one.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
        private set
    init {

        // Must come first, because the lookups below search the children the subclass adds here.
        getBindingView()
        isClickable = true
        val ibCancel = findMediaView<ImageButton>(this, R.id.ib_cancel)
        ibCancel.setOnClickListener(HideMediaClickListener(this))

        val surfaceView = findMediaView<TextureView>(this, R.id.sv_guide_surfaceView)
        surfaceView.isOpaque = false
        surfaceView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Each texture the system provides gets a new Surface, which replaces the previous
                // one in mySurface.
                mySurface = Surface(surface)
                prepareMedia()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                try {
                    // A failure here is ignored so that the callback still returns.
                    mediaPlayer.reset()
                } catch (ignore: Exception) {
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    fun prepareMedia() {
        // With no path nothing happens, and the current player is kept.
        if (mediaPath != null) {
            setShowing(true)
            try {
                // The old player is released before the new one is made; if a later step throws,
                // the new, unprepared player stays in place.
                mediaPlayer.release()
                mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(context, Uri.parse(mediaPath))
                mediaPlayer.isLooping = true
                mediaPlayer.setOnPreparedListener(MediaPreparedListener(this))
                mediaPlayer.prepare()
            } catch (ignore: Exception) {
            }
        }
    }

    fun setShowing(showing: Boolean) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attachment starts with a new player, and the previous one is released first.
        mediaPlayer.release()
        mediaPlayer = MediaPlayer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            // Released but not replaced; the next attach or prepareMedia call creates the next
            // player.
            mediaPlayer.release()
        } catch (ignore: Exception) {
        }
    }

    abstract fun getBindingView() : ViewBinding

    companion object {
        const val ZERO: Int = 0
    }
}
