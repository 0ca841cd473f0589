/*
 * Sets the progress view during the height phase: as the animator runs from 0 to 1, progress moves
 * from widthProgress*2 + heightProgress*1.5 up by another heightProgress*0.5.
 */
package app.changeface

import android.animation.ValueAnimator
import com.tallerex.kepai.activity.changeface.ChangeFaceActivity

class HeightProgressRunnable(
    private val activity: ChangeFaceActivity,
    private val valueAnimator: ValueAnimator
) : Runnable {
    override fun run() {
        activity.binding.progressView.let { view ->
            val baseProgress =
                view.widthProgress * 2 + view.heightProgress * 1.5f
            val dynamicPart =
                view.heightProgress * 0.5f
            val animatedValue = valueAnimator.animatedValue as Float
            // E.g. width 10 and height 20 at an animated value of 0.5 give 20 + 30 + 5 = 55.
            view.progress = baseProgress + dynamicPart * animatedValue
        }
    }
}
