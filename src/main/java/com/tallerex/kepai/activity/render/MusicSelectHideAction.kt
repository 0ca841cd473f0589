package com.tallerex.kepai.activity.render

import android.view.View

/**
 * Ends hideOperatePanel: once the sheet has slid out, the music source overlay is removed from the
 * screen so it no longer takes touches.
 */
class MusicSelectHideAction(private val activity: RenderActivity) : Runnable {
    override fun run() {
        activity.binding.musicSelect.root.visibility = View.GONE
    }
}
