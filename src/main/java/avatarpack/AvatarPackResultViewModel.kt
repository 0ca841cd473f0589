package avatarpack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The pack result screen's mode: 0 browse (a tap previews), 1 edit (taps select avatars to save). */
class AvatarPackResultViewModel : ViewModel() {
    val editMode = MutableLiveData(0)
}
