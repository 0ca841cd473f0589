package lf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The shared state of the template strips: the product id last chosen in one (the hot-image preview hands it to its strip). */
class TemplateListViewModel : ViewModel() {
    val selectedProductId = MutableLiveData<String?>()
}
