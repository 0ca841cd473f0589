package app.common.core.ui.editor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tallerex.kepai.models.ChangeFacePhotoWithBackground
import com.tallerex.kepai.models.MagzineBackgroud

/** The export screen's state: the face result, its product and the magazine background chosen for it. */
class EditorChoiceViewModel : ViewModel() {
    var faceResultPath: String? = null
    var background: ChangeFacePhotoWithBackground? = null
    val selectedBackground = MutableLiveData<MagzineBackgroud>()
}
