/*
 * Submit tap handler for the two-slot screen: it copies each chosen slot into the commit model's
 * profile and profile2, sets gotoWhereAfterCreateAIProfile to 2 and opens the purchase screen.
 */
package com.tallerex.kepai.activity.choosemultiprofile

import android.view.View
import com.tallerex.kepai.activity.portraypurchase.PurchasePortrayActivity

class SubmitClickListener(
    private val view: View,
    private val delay: Long,
    private val activity: ChooseMultiProfileActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        view.isClickable = false
        // An empty slot leaves the commit model's earlier value in place rather than clearing it;
        // Next stays disabled until both slots are filled, so normally both are written.
        activity.selectedProfile1?.let{
            activity.viewModel?.getCommitAIModel()?.profile = it
        }
        activity.selectedProfile2?.let{
            activity.viewModel?.getCommitAIModel()?.profile2 = it
        }
        activity.viewModel?.getCommitAIModel()?.gotoWhereAfterCreateAIProfile = 2
        PurchasePortrayActivity.start(activity)
        view.postDelayed(ClickableResetRunnable(view), delay)
    }

    private class ClickableResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
