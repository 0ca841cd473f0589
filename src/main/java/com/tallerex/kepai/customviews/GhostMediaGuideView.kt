/*
 * Base for a ghost guide card that shows either a still image or a video on a texture, chosen by
 * guideState. In init, the subclass's getBindingView inflates the layout. Then the scale button
 * gets a zoom toggle listener, the texture gets a surface listener, and a resize task is posted
 * for the result frame. Each of those helpers receives this view, and through it the surface,
 * player, paths, saved bounds, animator and zoom direction.
 */
package com.tallerex.kepai.customviews

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.view.util.CommonUtilsKt.findGhostView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.talvodex.weshot.cn.R
import customviews.listeners.GhostMediaSurfaceListener
import customviews.listeners.PlaybackState
import customviews.listeners.ResizeGhostTask
import customviews.listeners.TransitionDirection
import customviews.listeners.ZoomToggleClickListener
import java.io.File

/**
 * Subclasses must inflate in getBindingView, since it is called from this constructor before their
 * own init blocks run.
 */
abstract class GhostMediaGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var guideImagePath: String? = null
        set(value) {
            field = value
            // A null path throws here before anything loads; otherwise the file becomes a file URI
            // and Glide loads it into the guide image asynchronously.
            val data: Any = Uri.fromFile(File(value!!))
            Glide.with(this).asDrawable().load(data).into(findGhostView<ImageView>(this, R.id.iv_ghost_guide))
        }
    var guideVideoPath: String? = null
    var mySurface: Surface? = null
    var guideState: PlaybackState = PlaybackState.IDLE
        set(value) {
            field = value
            // ordinal 0 is IDLE; ordinal 1 shows the video texture
            when (value.ordinal) {
                1 -> {
                    findGhostView<TextureView>(this, R.id.texture_view_ghost).visibility = View.VISIBLE
                    findGhostView<ImageView>(this, R.id.iv_ghost_guide).visibility = View.INVISIBLE
                }
                0 -> {
                    findGhostView<TextureView>(this, R.id.texture_view_ghost).visibility = View.INVISIBLE
                    findGhostView<ImageView>(this, R.id.iv_ghost_guide).visibility = View.VISIBLE
                    findGhostView<ImageButton>(this, R.id.ib_scale).visibility = View.VISIBLE
                }
            }
        }

    /** The ghost card's bounds, taken at the first zoom; the zoom starts from them. */
    @JvmField var ghostBounds: RectF? = null
    /** The result frame's bounds, taken at the first zoom; the zoom ends on them. */
    @JvmField var resultBounds: RectF? = null
    /**
     * Read-only views of the two fields above, null until they are assigned.
     */
    val startBoundsF: RectF? get() = ghostBounds
    val finalBoundsF: RectF? get() = resultBounds
    @JvmField var animator: Animator? = null
    var zoomState: TransitionDirection = TransitionDirection.OUT
    var mediaPlayer: MediaPlayer = MediaPlayer()
    var zoomInAlpha = 0.4F


    init {
        // Runs the subclass inflation first because every lookup below needs the children it adds;
        // the returned binding is not kept.
        getBindingView().root
        // Assigning runs the setter, so the image and scale button start visible and the texture
        // hidden, even though the field already holds IDLE.
        guideState = PlaybackState.IDLE
        setBackgroundColor(Color.TRANSPARENT)

        val ibScale = findGhostView<ImageButton>(this, R.id.ib_scale)
        ibScale.setOnClickListener(ZoomToggleClickListener(this))

        // Ghost media bindings
        val textureViewGhost = findGhostView<TextureView>(this, R.id.texture_view_ghost)
        // A non-opaque texture lets what is behind it show where no video frame has been drawn.
        textureViewGhost.isOpaque = false
        textureViewGhost.surfaceTextureListener = GhostMediaSurfaceListener(this)
        // Posted so that the task runs later on the UI thread, after this constructor has
        // returned.
        findGhostView<AspectRatioFrameLayout>(this, R.id.arfl_result_size).post(
            ResizeGhostTask(
                this
            )
        )

    }

    abstract fun getBindingView(): ViewBinding

    companion object {
        const val ZERO: Int = 0
    }
}
