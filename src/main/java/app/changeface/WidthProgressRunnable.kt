/*
 * Sets the progress view during the width phase, scaling widthProgress*2 + heightProgress*1.5 by
 * the animator's value, so progress grows from 0 to where the height phase begins.
 */
package app.changeface

import android.animation.ValueAnimator
import com.tallerex.kepai.activity.changeface.ChangeFaceActivity

class WidthProgressRunnable(
    private val activity: ChangeFaceActivity,
    private val valueAnimator: ValueAnimator
) : Runnable {
    override fun run() {
        activity.binding.progressView.let { view ->
            val baseProgress =
                view.widthProgress * 2 +
                        view.heightProgress * 1.5f
            val animatedValue = valueAnimator.animatedValue as Float
            // E.g. width 10 and height 20 at 0.5 give 0.5 × 50 = 25.
            view.progress = animatedValue * baseProgress
        }
    }
}
