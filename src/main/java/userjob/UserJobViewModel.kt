package userjob

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import app.net.fuseFaces
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.models.FaceInfo
import com.tallerex.kepai.models.KePaiTemplateModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread

/** "Make mine" on the user-picture screen: the saved faces, the template's faces with the user's images, and the face swap. */
class UserJobViewModel : ViewModel() {
    private val faceList = MutableLiveData<List<AvatarData>>()
    private val nextFaces = MutableLiveData<List<FaceInfo>>()
    private val userFaces = MutableLiveData<List<FaceInfo>>()
    private val fusionResult = MutableLiveData<Triple<String?, String, Pair<Boolean, Boolean>>?>()

    init {
        thread { faceList.postValue(AppDatabaseHolder.database.avatarDao().getAll()) }
    }

    fun faceListLive() = faceList
    /** The template's faces being filled in the panel. */
    fun nextFaceLive() = nextFaces
    /** The faces last confirmed. */
    fun userFacesLive() = userFaces
    /** (error message, result URL, (success, unlocked)). */
    fun fusionResultLive() = fusionResult

    fun createJob(faces: List<FaceInfo>, template: KePaiTemplateModel) {
        fuseFaces(faces, template).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { fusionResult.value = Triple(null, it, Pair(true, true)) },
            { fusionResult.value = Triple(it.localizedMessage ?: it.toString(), "", Pair(false, false)) })
    }

    fun addAvatar(avatar: AvatarData) {
        faceList.value = (faceList.value ?: emptyList()) + avatar
        thread { AppDatabaseHolder.database.avatarDao().insert(avatar) }
    }
}
