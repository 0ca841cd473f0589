package com.tallerex.kepai.activity.render

/**
 * Starts the first preview render once the screen is laid out.
 */
class StartRenderRunnable(private val activity: RenderActivity) : Runnable {
    override fun run() {
        activity.refreshRenderInfos()
    }
}
