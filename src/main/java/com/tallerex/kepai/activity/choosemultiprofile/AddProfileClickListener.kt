/*
 * Tap handler for the add-profile control that checks the portrait limit in PortrayLimits before
 * any media selection opens, and blocks repeated taps on its view for the given delay.
 */
package com.tallerex.kepai.activity.choosemultiprofile

import android.view.View
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import hi.showToast
import portray.PortrayLimits
import cg.MediaType

class AddProfileClickListener(
    private val view: View,
    private val delay: Long,
    private val activity: ChooseMultiProfileActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        view.isClickable = false
        val portrayLimits = PortrayLimits
        // The toast shows only when the count has reached the maximum. Otherwise media selection
        // opens and the commit model gets gotoWhereAfterCreateAIProfile = 2.
        if (portrayLimits.getPortraitCount() >= portrayLimits.getMaxPortraitCount()) {
            activity.getString(R.string.exceed_max_portrait).showToast()
        } else {
            PortrayMediaSelectActivity.start(activity, MediaType.MULTI_PIC, 20, 100, false, 0L, true)
            activity.viewModel?.getCommitAIModel()?.gotoWhereAfterCreateAIProfile = 2
        }
        // The view stays unclickable until ClickableResetRunnable runs delay ms later (500 from
        // the activity), so a quick second tap cannot open media selection twice.
        view.postDelayed(ClickableResetRunnable(view), delay)
    }

    private class ClickableResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
