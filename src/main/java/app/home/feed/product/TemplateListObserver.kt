/*
 * Pushes each new template list for a category into the fragment's list adapter. The first update
 * creates the adapter together with a click handler that opens the preview screen. Later updates
 * reuse that adapter, replace its contents and redraw the whole list.
 */
package app.home.feed.product

import androidx.lifecycle.Observer
import app.home.adapter.TemplateAdapter
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.models.KePaiTemplateModel

class TemplateListObserver(private val host : CategoryFragment) : Observer<MutableList<KePaiTemplateModel>> {

    override fun onChanged(list: MutableList<KePaiTemplateModel>) {
        if (host.binding.list.adapter == null) {
            host.binding.list.adapter = TemplateAdapter().apply {
                onItemClick={ v, model ->
                    host.apply {
                        // The clicked model's position is looked up in the view model's current
                        // list, and that same list is passed on to the preview screen.
                        val templateList = viewModel.getTemplates(category.id)?.value
                        val index = templateList?.indexOf(model)
                        index?.let {
                            TemplatePreviewActivity.launch(requireActivity(), index, templateType.ordinal,templateList, v,"123")
                        }
                    }
                }
            }
        }
        val adapter = host.binding.list.adapter as TemplateAdapter
        // Replaces the adapter's contents in place, so the adapter keeps its own list instance
        // instead of taking the LiveData's list.
        adapter.templates.clear()
        adapter.templates.addAll(list)
        adapter.notifyDataSetChanged()
    }


}
