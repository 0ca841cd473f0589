/*
 * Fetches one tag's products through answer and publishes them; in both outcomes templates is set
 * before loadingDone, so an observer of the flag finds the list already in place.
 */
package kf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.answer
import com.tallerex.kepai.models.KePaiTemplateModel

/** The templates of one tag (label screen), from the backend's tag list. */
class LabelViewModel : ViewModel() {
    val templates = MutableLiveData<List<KePaiTemplateModel>>()
    val loadingDone = MutableLiveData<Boolean?>()

    fun loadTemplates(label: String) {
        ApiClientFactory.api.tagProductList(mapOf("tag" to label)).answer({
            templates.value = emptyList()
            loadingDone.value = false
        }) {
            // A null body or a missing product_list still gives an empty list, with loadingDone
            // set to true.
            templates.value = it?.product_list ?: emptyList()
            loadingDone.value = true
        }
    }
}
