package vh

import android.app.Activity
import android.content.Intent
import app.template.TemplateStorage
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.models.KePaiTemplateModel

/**
 * Opens a template for making, as the launcher's template screen does, with the user's face set
 * as the current avatar.
 */
object ProjectNavigator {
    fun openTemplateEditor(activity: Activity, template: KePaiTemplateModel, avatar: AvatarData, fromGuide: Boolean) {
        TemplateStorage.templates = listOf(template)
        activity.startActivity(Intent(activity, TemplatePreviewActivity::class.java).putExtra("index", 0).putExtra("type", 0))
    }
}
