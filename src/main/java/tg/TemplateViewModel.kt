package tg

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tallerex.kepai.models.KePaiTemplateModel

/** The template the hot-image preview shows (its template strip switches it). */
class TemplateViewModel : ViewModel() {
    val selectedTemplate = MutableLiveData<KePaiTemplateModel>()
}
