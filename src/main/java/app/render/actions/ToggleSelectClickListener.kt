package app.render.actions

import android.view.View
import com.tallerex.kepai.activity.render.RenderActivity

class ToggleSelectClickListener(private val view: View, timeout: Long, private val activity: RenderActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Clicks on the bound view stay off until ReenableClickRunnable runs 500 ms later.
        this.view.isClickable = false

        // A selected close refreshes and shows the add button; otherwise a listener is added and
        // the button hidden.
        if (activity.binding.close.isSelected) {
            activity.refreshRenderInfos()
            activity.binding.addButton.visibility = View.VISIBLE

        } else {
            activity.addRenderListener()

            activity.binding.close.isSelected = false
            activity.binding.addButton.visibility = View.INVISIBLE
        }

        this.view.postDelayed(ReenableClickRunnable(this.view), 500)
    }

    class ReenableClickRunnable(private val view: View) : Runnable {
        override fun run() {
            this.view.isClickable = true
        }
    }
}
