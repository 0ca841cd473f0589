/*
 * Portrait media card. It inflates its card layout unattached, adds it as a child, and binds the
 * aspect frame, cancel button and texture. Its init then sets the frame to a tall ratio.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import app.databinding.CardPreviewBinding
import app.view.util.CommonUtilsKt.findMediaView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.talvodex.weshot.cn.R

class MediaGuideViewPortrait @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : MediaGuideView(context, attrs, defStyleAttr) {

    override fun getBindingView() : ViewBinding {
        // attach false makes the call return the card root itself; addView then puts it under this
        // view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_media_guide, this, false)
        addView(view)
        var missingId = R.id.aspect_ratio
        val aspectRatio: AspectRatioFrameLayout? = view.findViewById(R.id.aspect_ratio)
        if (aspectRatio != null) {
            // Only a CardView root is accepted, and any other root throws here; the same card
            // fills both card slots.
            val card = view as CardView
            missingId = R.id.ib_cancel
            val cancelButton: ImageButton? = view.findViewById(R.id.ib_cancel)
            if (cancelButton != null) {
                missingId = R.id.sv_guide_surfaceView
                val surfaceView: TextureView? = view.findViewById(R.id.sv_guide_surfaceView)
                if (surfaceView != null) {
                    return CardPreviewBinding(card, aspectRatio, card, cancelButton, surfaceView)
                }
            }
        }
        // Names the child whose lookup failed, taken from the tracked ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Runs after the base init, so the inflated frame can be found.
     */
    init {
        // 9:16
        findMediaView<AspectRatioFrameLayout>(this, R.id.aspect_ratio)
            .setAspectRatio(0.5625f)
    }

}
