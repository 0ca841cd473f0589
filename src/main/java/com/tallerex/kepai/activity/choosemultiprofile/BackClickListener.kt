/*
 * Back-arrow tap handler: it forwards to the activity's onBackPressed, then keeps its view
 * unclickable for delay milliseconds until ClickableResetRunnable restores it.
 */
package com.tallerex.kepai.activity.choosemultiprofile

import android.view.View

class BackClickListener(
    private val view: View,
    private val delay: Long,
    private val activity: ChooseMultiProfileActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        view.isClickable = false
        activity.onBackPressed()
        view.postDelayed(ClickableResetRunnable(view), delay)
    }

    private class ClickableResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
