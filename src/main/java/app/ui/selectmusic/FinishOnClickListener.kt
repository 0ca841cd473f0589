/*
 * Finishes the given activity on click and makes the given view unclickable meanwhile, posting a
 * runnable that re-enables it 500 ms later.
 */
package app.ui.selectmusic

import android.view.View
import com.tallerex.kepai.activity.selectmusic.SelectMusicActivity

class FinishOnClickListener(
    private val view: View,
    interval: Long,
    private val activity: SelectMusicActivity
) : View.OnClickListener {

    // Blocks repeated clicks while the activity finishes
    override fun onClick(v: View) {
        view.isClickable = false
        activity.finish()
        view.postDelayed(ReenableClickRunnable(view), 500L)
    }

    class ReenableClickRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
