/*
 * Tap on the second profile image: it marks slot 2 as the one that list taps fill, then lets
 * updateSelected move the indicator and list highlight; the view is locked for delay ms meanwhile.
 */
package com.tallerex.kepai.activity.choosemultiprofile

import android.view.View

class Profile2ClickListener(
    private val view: View,
    private val delay: Long,
    private val activity: ChooseMultiProfileActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        view.isClickable = false
        activity.setSelectingFirst(false)
        activity.updateSelected(view)
        view.postDelayed(ClickableResetRunnable(view), delay)
    }

    private class ClickableResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
