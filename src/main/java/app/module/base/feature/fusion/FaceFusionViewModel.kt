/*
 * Holds the change-face screen's state and runs fusion: changeFace fuses the faces onto the
 * template, downloads the resulting picture to a timestamped PNG in the cache folder, and posts
 * the outcome as a Triple. Successful paths are remembered in memory under a key built from the
 * product and face pairs, so callers can check findCachedResult before starting a new job. Saved
 * avatars are read from the database on a background thread at creation and reloaded after each
 * insert.
 */
package app.module.base.feature.fusion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import app.download.VideoDownloader
import app.storage.FileManager
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.models.ChangeFacePhoto
import com.tallerex.kepai.models.FaceInfo
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.shared.app.feature.fusion.PhotoFusion
import java.io.File
import kotlin.concurrent.thread

/**
 * The photo change-face screen's state: the product, its template faces with the user's pictures, the saved
 * faces, and the fusion job (PhotoFusion) whose result picture is downloaded to a file.
 * fusionResult = (error, picture path, is a result).
 */
class FaceFusionViewModel : ViewModel() {
    val currentPhoto = MutableLiveData<ChangeFacePhoto>()
    val faceInfos = MutableLiveData<MutableList<FaceInfo>>()
    val appliedFaceInfos = MutableLiveData<MutableList<FaceInfo>>()
    val fusionResult = MutableLiveData<Triple<String, String, Boolean>>()
    private val avatarList = MutableLiveData<MutableList<AvatarData>>()
    val avatars: LiveData<MutableList<AvatarData>> = avatarList
    private val cache = HashMap<String, Pair<String, String>>()
    private var job: Disposable? = null

    init { thread { avatarList.postValue(AppDatabaseHolder.database.avatarDao().getAll().toMutableList()) } }

    /**
     * The key joins the product id with each face's template face id and user image, e.g. product
     * "p1" with faces (a, /x.jpg) and (b, /y.jpg) gives "p1a=/x.jpg, b=/y.jpg"; the same faces in
     * another order give a different key.
     */
    private fun key(faces: List<FaceInfo>, photo: ChangeFacePhoto) = photo.product_id + faces.joinToString { it.templateFaceID + "=" + it.userImage }

    /** A result made before for the same product and pictures: ("", path). */
    fun findCachedResult(faces: List<FaceInfo>, photo: ChangeFacePhoto): Pair<String, String>? = cache[key(faces, photo)]

    fun changeFace(faces: List<FaceInfo>, photo: ChangeFacePhoto) {
        // A product without fusion info returns here without posting anything, so observers of
        // fusionResult see no change.
        val info = photo.face_fusion_info ?: return
        val key = key(faces, photo)
        // Only the latest job may post; an earlier one still running is disposed so its result
        // cannot arrive after the new one.
        job?.dispose()
        job = PhotoFusion.fuse(faces, info.templateId, photo.cover ?: "")
            .flatMap { VideoDownloader().download(it, File(FileManager.cachePath("fusion_${System.currentTimeMillis()}.png"))) }
            .subscribeOn(Schedulers.io())
            .subscribe({ path ->
                cache[key] = "" to path
                // The error part is "" and the flag true on success; failures post the throwable's
                // message (or "") with an empty path and false.
                fusionResult.postValue(Triple("", path, true))
            }, { fusionResult.postValue(Triple(it.message ?: "", "", false)) })
    }

    /**
     * Each call starts a new thread and returns it; the list is reloaded from the database after
     * the insert, so avatars reflect the stored rows rather than an in-memory append.
     */
    fun addAvatar(avatar: AvatarData) = thread {
        val dao = AppDatabaseHolder.database.avatarDao()
        dao.insert(avatar)
        avatarList.postValue(dao.getAll().toMutableList())
    }

    /**
     * Disposing the job stops any pending download from posting after the screen is gone.
     */
    override fun onCleared() { job?.dispose() }
}
