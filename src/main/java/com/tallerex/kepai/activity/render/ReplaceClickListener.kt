package com.tallerex.kepai.activity.render

import android.view.View

/**
 * Replaces the selected material: the picker opens even when the slot already has a story (a text
 * slot focuses the input, a recorded video opens the adjust screen), then the edit panel closes.
 */
class ReplaceClickListener(private val activity: RenderActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.refreshInput(true)
        activity.resetTooltipSize()
    }
}
