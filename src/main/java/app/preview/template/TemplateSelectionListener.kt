/*
 * Uses each progress value from the record event callbacks as an index into the template list and
 * selects that template; a missing list or an out-of-range index changes nothing.
 */
package app.preview.template

import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import customviews.listeners.RecordEventListener

class TemplateSelectionListener(
    private val activity: TemplatePreviewActivity
) : RecordEventListener {

    override fun onStart() {}

    override fun onProgress(progress: Int) {
        val vm = activity.viewModel
        val newValue = vm.templates.value?.getOrNull(progress) ?: return
        vm.apply {
            selectedTemplate.value = newValue
            val v = favorites.value
            // Reassigning the same value still notifies the favorites observers.
            favorites.value = v
        }
    }

    override fun onSeek(seekTo: Int) {}

}
