package ff

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tallerex.kepai.models.KePaiTemplateModel

/**
 * The first-purchase guide's choices: the VIP goods the config names, and the template the guide
 * leads into (none is chosen before the guide, so the entrance closes after the selfie).
 */
class PayViewModel : ViewModel() {
    val templateModel = MutableLiveData<KePaiTemplateModel?>()

    var vipProductId = 0
        private set

    fun setVipProductId(id: Int) {
        vipProductId = id
    }
}
