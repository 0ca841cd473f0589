/*
 * Empties the action-word label; it runs as the completion callback once the label's hide
 * animation has finished.
 */
package app.adjustevent

import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity

class ClearWordAction(private val activity: AdjustEventActivity) : Function0<Unit> {
    override fun invoke() {
        activity.binding.tvActionWord.setText("")
    }
}
