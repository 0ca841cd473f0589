package portray

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** PortrayTaskResult's mode: 0 browsing, 1 selecting images to save. */
class PortrayTaskViewModel : ViewModel() {
    val selectionMode = MutableLiveData(0)
}
