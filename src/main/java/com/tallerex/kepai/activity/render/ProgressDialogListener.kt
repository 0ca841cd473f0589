package com.tallerex.kepai.activity.render

import app.media.popup.RenderPopupWindow

/**
 * Cancel on the render progress popup: the popup closes and the render is released.
 */
class ProgressDialogListener(private val activity: RenderActivity) : RenderPopupWindow.Listener {
    override fun onCancel() {
        activity.progressDialog.dismiss()
        activity.addRenderListener()
    }
}
