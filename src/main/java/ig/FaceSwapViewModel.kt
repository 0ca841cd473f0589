package ig

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import app.net.fuseFaces
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.models.FaceInfo
import com.tallerex.kepai.models.KePaiTemplateModel
import com.blankj.utilcode.util.EncryptUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread

/**
 * The hot-image preview's face swap: the template's faces and the user's images for them, the saved faces,
 * and the result as (message, image URL, (success, unlocked)). Results are kept per faces and template.
 */
class FaceSwapViewModel : ViewModel() {
    val faces = MutableLiveData<List<FaceInfo>>()
    val confirmedFaces = MutableLiveData<List<FaceInfo>>()
    val avatars = MutableLiveData<List<AvatarData>>()
    val result = MutableLiveData<Triple<String?, String, Pair<Boolean, Boolean>>?>()
    val resultCache = HashMap<String, Triple<String?, String, Pair<Boolean, Boolean>>>()

    init {
        thread { avatars.postValue(AppDatabaseHolder.database.avatarDao().getAll()) }
    }

    private fun key(faces: List<FaceInfo>, model: KePaiTemplateModel) =
        EncryptUtils.encryptMD5ToString(faces.joinToString("") { it.userImage } + model.product_id)

    fun findCachedResult(faces: List<FaceInfo>, model: KePaiTemplateModel) = resultCache[key(faces, model)]

    /** Uploads the user's images and runs the backend's fusion job on the template; the result is unlocked. */
    fun startFaceSwap(faces: List<FaceInfo>, model: KePaiTemplateModel) {
        val key = key(faces, model)
        fuseFaces(faces, model).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ url ->
            val done = Triple<String?, String, Pair<Boolean, Boolean>>(null, url, Pair(true, true))
            resultCache[key] = done
            result.value = done
        }, { result.value = Triple(it.localizedMessage ?: it.toString(), "", Pair(false, false)) })
    }

    /** A result is on show (the screen asks before leaving it). */
    fun hasUnsavedWork() = result.value?.third?.first == true

    fun addAvatar(avatar: AvatarData) {
        avatars.value = (avatars.value ?: emptyList()) + avatar
        thread { AppDatabaseHolder.database.avatarDao().insert(avatar) }
    }
}
