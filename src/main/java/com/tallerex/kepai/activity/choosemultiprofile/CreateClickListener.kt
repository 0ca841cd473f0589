/*
 * Tap handler for the create layout that reuses the add-profile button through performClick, so
 * the portrait limit check and media selection live in one place; its own view is locked for delay
 * ms.
 */
package com.tallerex.kepai.activity.choosemultiprofile

import android.view.View

class CreateClickListener(
    private val view: View,
    private val delay: Long,
    private val activity: ChooseMultiProfileActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        view.isClickable = false
        activity.binding.tvAddProfile.performClick()
        view.postDelayed(ClickableResetRunnable(view), delay)
    }

    private class ClickableResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
