/*
 * Next tap handler: it copies only the first slot's profile into the commit model when one is
 * chosen and opens the purchase screen either way, then locks its view for delay ms.
 */
package com.tallerex.kepai.activity.choosemultiprofile

import android.view.View
import com.tallerex.kepai.activity.portraypurchase.PurchasePortrayActivity

class NextClickListener(
    private val view: View,
    private val delay: Long,
    private val activity: ChooseMultiProfileActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        view.isClickable = false
        activity.selectedProfile1?.let{
            activity.viewModel?.getCommitAIModel()?.profile = it
        }
        PurchasePortrayActivity.start(activity)
        view.postDelayed(ClickableResetRunnable(view), delay)
    }

    private class ClickableResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
