/*
 * Runs when a template is ready and continues only if that template is still the selected one, so
 * a template the user has moved away from is dropped. In the Fx preview it opens the recording
 * screen directly. In every other preview it first reads the template's materials from the
 * database and hands them to RenderTemplateConsumer.
 */
package app.preview.template

import android.content.Intent
import app.data.database.AppDatabaseHolder
import app.home.category.FxSection
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.activity.recording.LandscapeActivity
import com.tallerex.kepai.activity.recording.PortraitActivity
import com.tallerex.kepai.models.KePaiTemplateModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class TemplateReadyHandler(
    private val activity: TemplatePreviewActivity
) : (KePaiTemplateModel, Int) -> Unit {

    override fun invoke(uiModel: KePaiTemplateModel, position: Int) {
        if (activity.previewType == FxSection.Fx) {
            if (activity.viewModel.selectedTemplate.value?.id == uiModel.id) {
                activity.startActivity(
                    Intent().apply {
                        // The screen follows the template's size: 1920x1080 opens
                        // LandscapeActivity, while a square or taller template opens
                        // PortraitActivity.
                        if (uiModel.width > uiModel.height)
                            setClass(activity, LandscapeActivity::class.java)
                        else setClass(activity, PortraitActivity::class.java)
                        putExtra("KEY_MODEL", uiModel)
                    }
                )
            }
        } else {
            if (activity.viewModel.selectedTemplate.value?.id == uiModel.id) {
                val database = AppDatabaseHolder.database
                // The DAO is queried with the id as a string; the position argument is not used.
                database.templateMaterialsDao()
                    .observeById(uiModel.id.toString())
                    // A one-time lookup: later writes to the table must not open the screen again.
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        RenderTemplateConsumer(activity, uiModel),
                        Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
                    )
            }
        }
    }

}
