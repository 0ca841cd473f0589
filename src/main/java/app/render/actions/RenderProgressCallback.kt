/*
 * Relays render engine callbacks to the activity's UI thread, each as its own runnable; export end
 * does nothing.
 */
package app.render.actions

import app.video.export.RenderListener
import com.tallerex.kepai.activity.render.RenderActivity

class RenderProgressCallback(private val activity: RenderActivity) : RenderListener {

    override fun onRenderReady() {
        this.activity.runOnUiThread(ActivityReturnRunnable(activity))
    }

    /**
     * Only progress is passed on; totalTasks and currentTask are dropped.
     */
    override fun onProgress(progress: Float, totalTasks: Int, currentTask: Int) {
        this.activity.runOnUiThread(ProgressRunnable(activity, progress))
    }

    override fun onRenderEnd() {
        this.activity.runOnUiThread(ShowControlsRunnable(activity))
    }

    override fun onExportEnd() {
    }
}
