/*
 * Drives the action-word label from an observed value: a non-null ActionModel scales the label in
 * and shows its word, while null fades the label out.
 */
package app.adjustevent

import app.view.util.CommonUtilsKt.hideWithAnimation
import app.view.util.CommonUtilsKt.showWithScaleAnimation
import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity
import com.tallerex.kepai.models.ActionModel

class ActionWordUpdater(private val activity: AdjustEventActivity) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        val model = arg as ActionModel?
        if (model != null) {
            showWithScaleAnimation(activity.binding.tvActionWord)
            activity.binding.tvActionWord.setText(model.actionWord)
        } else {
            // The text is cleared only after the hide animation ends, so the word stays readable
            // while it fades.
            hideWithAnimation(activity.binding.tvActionWord, ClearWordAction(activity))
        }
    }
}
