/*
 * Landscape ghost guide. It inflates the landscape layout into itself and binds six required
 * children. Its init then sets both aspect frames to the same wide ratio. The base constructor
 * calls getBindingView, so the children already exist when this init runs.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.ImageButton
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import app.databinding.TextureItemBinding
import app.view.util.CommonUtilsKt.findGhostView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.talvodex.weshot.cn.R

class GhostMediaGuideViewLandscape @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : GhostMediaGuideView(context, attrs, defStyleAttr) {

    override fun getBindingView() : ViewBinding {
        // With this view as the root, the children attach directly here, so findViewById on this
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.view_ghost_media_landscape, this)
        // Each check records the ID about to be tested, so the exception names the first child
        // that is absent; the binding is built only when all six are present.
        var missingId = R.id.arfl_result_size
        val resultSize: AspectRatioFrameLayout? = findViewById(R.id.arfl_result_size)
        if (resultSize != null) {
            missingId = R.id.arfl_wrap_content
            val wrapContent: AspectRatioFrameLayout? = findViewById(R.id.arfl_wrap_content)
            if (wrapContent != null) {
                missingId = R.id.cv_wrap_ghost
                val wrapGhost: CardView? = findViewById(R.id.cv_wrap_ghost)
                if (wrapGhost != null) {
                    missingId = R.id.ib_scale
                    val scaleButton: ImageButton? = findViewById(R.id.ib_scale)
                    if (scaleButton != null) {
                        missingId = R.id.iv_ghost_guide
                        val ghostGuide: ImageView? = findViewById(R.id.iv_ghost_guide)
                        if (ghostGuide != null) {
                            missingId = R.id.texture_view_ghost
                            val textureView: TextureView? = findViewById(R.id.texture_view_ghost)
                            if (textureView != null) {
                                return TextureItemBinding(this, resultSize, wrapContent, wrapGhost, scaleButton, ghostGuide, textureView)
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }

    /**
     * Runs after the base init, so both frames are found; giving them one ratio keeps the ghost
     * card and the result area the same shape.
     */
    init {
        // 16:9
        findGhostView<AspectRatioFrameLayout>(this, R.id.arfl_result_size)
                .setAspectRatio(1.7777778f)
        findGhostView<AspectRatioFrameLayout>(this, R.id.arfl_wrap_content)
                .setAspectRatio(1.7777778f)
    }
}
