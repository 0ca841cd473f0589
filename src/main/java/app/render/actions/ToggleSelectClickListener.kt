package app.render.actions

import android.view.View
import com.tallerex.kepai.activity.render.RenderActivity

class ToggleSelectClickListener(private val view: View, private val timeout: Long, private val activity: RenderActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Clicks on the bound view stay off until ReenableClickRunnable runs after the timeout.
        this.view.isClickable = false

        // A selected close (stopped) starts the render and hides the large play button; otherwise
        // the render is released and both buttons show the stopped state again.
        if (activity.binding.close.isSelected) {
            activity.refreshRenderInfos()
            activity.binding.addButton.visibility = View.INVISIBLE

        } else {
            activity.addRenderListener()

            activity.binding.close.isSelected = true
            activity.binding.addButton.visibility = View.VISIBLE
        }

        this.view.postDelayed(ReenableClickRunnable(this.view), timeout)
    }

    class ReenableClickRunnable(private val view: View) : Runnable {
        override fun run() {
            this.view.isClickable = true
        }
    }
}
