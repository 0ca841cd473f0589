/*
 * Handles a stop click by refreshing the activity's render infos, hiding the add button and
 * clearing the close button's selected state.
 */
package app.render.actions

import android.view.View
import com.tallerex.kepai.activity.render.RenderActivity

class StopClickListener(private val view: View, private val timeout: Long, private val activity: RenderActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Repeat clicks are blocked until ReenableClickTask restores clickability after the timeout.
        this.view.isClickable = false

        activity.refreshRenderInfos()
        activity.binding.addButton.visibility = View.INVISIBLE
        // Once close is unselected, the next ToggleSelectClickListener click takes its else branch
        // and adds the render listener.
        activity.binding.close.isSelected = false

        // Re-enables this.view, the bound view, which need not be the clicked one.
        this.view.postDelayed(ReenableClickTask(this.view), timeout)
    }

    class ReenableClickTask(private val view: View) : Runnable {
        override fun run() {
            this.view.isClickable = true
        }
    }
}
