/*
 * Handles a tap on an avatar: it stores the avatar as the activity's chosen one, shows the inner
 * panel, fades the action view up to 0.6 alpha and slides the ratio frame into place from below.
 */
package app.changeface

import android.view.View
import com.tallerex.kepai.activity.changeface.ChangeFaceActivity
import com.tallerex.kepai.database.entity.AvatarData

class AvatarRevealAction(private val activity: ChangeFaceActivity) : Function2<View, AvatarData, Unit> {

    override fun invoke(view: View, avatarData: AvatarData) {
        activity.avatarData = avatarData
        activity.binding.innerBinding.rootView.visibility = View.VISIBLE
        activity.binding.innerBinding.actionView.alpha = 0f
        activity.binding.innerBinding.actionView.animate()
            .alpha(0.6f)
        // The frame is offset by its own height before animating; e.g. a 300 px tall frame starts
        // 300 px lower and animates to 0.
        activity.binding.innerBinding.ratioFrame
            .translationY = activity.binding.innerBinding.ratioFrame.height.toFloat()
        activity.binding.innerBinding.ratioFrame
            .animate()
            .translationY(0f)
    }
}
