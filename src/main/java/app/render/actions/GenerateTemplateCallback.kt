/*
 * Hands the edited template to the recording screen as a renderer task. ExportAudioClickListener
 * queues it with a snapshot of render infos and an audio path.
 */
package app.render.actions

import android.content.Intent
import app.common.Analytics
import app.video.render.VideoRenderer
import com.ralvarex.video.record.NewRecordActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.models.RenderInfo

class GenerateTemplateCallback(
    private val activity: RenderActivity,
    private val renderInfos: ArrayList<RenderInfo>,
    private val musicPath: String?
) : VideoRenderer.Task {

    /**
     * The preview render is released before NewRecordActivity opens with the template, render
     * infos, music path and volume scale.
     */
    override fun run() {
        // Release happens first, so the preview renderer is no longer active once the new screen
        // opens.
        activity.renderer.release()

        val template = activity.renderer.template
        val scale = activity.scale
        val intent = Intent()
        intent.setClass(activity, NewRecordActivity::class.java)
        intent.putExtra("key_template", template)
        // The watermark-clear flag is always true here; it does not depend on any state.
        intent.putExtra("key_clear_watermark", true)
        intent.putExtra("key_render_infos", renderInfos)
        intent.putExtra("key_bg_music", musicPath)
        intent.putExtra("key_music_volume", scale)
        activity.startActivity(intent)

        // The event is tracked after startActivity returns.
        Analytics.track("ClickGenerateTemplate")
    }
}
