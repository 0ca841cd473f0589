/*
 * Sizes a frame by a width-to-height ratio. setAspectRatio stores the ratio and asks for a new
 * layout only when the value changes. onMeasure then derives an exact height from the given width.
 */
package app.common.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame whose height follows its width by a ratio (width / height), as the export preview's background. */
class RatioLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * 0 or a negative value switches the ratio off, and the view measures as a plain FrameLayout.
     */
    private var ratio = 0f

    fun setAspectRatio(ratio: Float) {
        if (this.ratio != ratio) {
            this.ratio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An UNSPECIFIED width carries no usable size to scale, so it also falls back to normal
        // measuring.
        if (ratio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Example: width 1080 with ratio 0.75 gives height 1440. The float is truncated, so
            // width 1000 with ratio 3 gives 333.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
