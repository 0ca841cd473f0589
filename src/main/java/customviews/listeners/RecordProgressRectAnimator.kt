/*
 * Animates the record button's inner shape on every frame. It reads the animated fraction f,
 * computes a rectangle centred in the view together with a corner radius, stores both on the view
 * and then invalidates it for redrawing.
 */
package customviews.listeners

import android.animation.ValueAnimator
import android.graphics.RectF
import com.blankj.utilcode.util.SizeUtils
import com.tallerex.kepai.customviews.RecordProgressView

class RecordProgressRectAnimator(private val view: RecordProgressView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val v = view
        // Goes from width*innerRatio at f=0 to width*strokeRatio at f=1; for example, width 200,
        // innerRatio 0.8 and strokeRatio 0.4 give 160, then 120 at f=0.5, then 80.
        val rectWidth = v.width * v.strokeRatio + (v.width * v.innerRatio - v.width * v.strokeRatio) * (1f - animation.animatedValue as Float)
        val rectHeight = v.height * v.strokeRatio + (v.height * v.innerRatio - v.height * v.strokeRatio) * (1f - animation.animatedValue as Float)
        v.innerBounds = RectF(
            (v.width - rectWidth) / 2f,
            (v.height - rectHeight) / 2f,
            (v.width + rectWidth) / 2f,
            (v.height + rectHeight) / 2f
        )
        // Equals halfInnerWidth*(1-f) + 5dp*f: with an inner width of 160 this gives 80 at f=0, 40
        // plus 2.5dp at f=0.5 and 5dp at f=1.
        v.cornerRadius = (v.width * v.innerRatio / 2 - SizeUtils.dp2px(5f)) * (1f - animation.animatedValue as Float) + SizeUtils.dp2px(5f)
        v.invalidate()
    }
}
