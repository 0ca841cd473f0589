package lib.shared.app.feature.editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import app.download.VideoDownloader
import app.storage.FileManager
import com.tallerex.kepai.database.entity.AvatarData
import com.tallerex.kepai.models.ChangeFacePhotoWithBackground
import com.tallerex.kepai.models.FaceInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import lib.shared.app.feature.fusion.PhotoFusion
import java.io.File

/**
 * The editor's choice screen's state: the saved faces (avatars, from the database), the face
 * slots of the product on screen, and the photo fusion of the user's faces into the product,
 * whose result picture is downloaded for the export screen.
 */
class EditorViewModel : ViewModel() {
    private val avatars = MutableLiveData<List<AvatarData>?>()
    private val faceInfos = LiveValue<List<FaceInfo>>()
    private val selectedProduct = LiveValue<ChangeFacePhotoWithBackground>()
    private val exportResult = MutableLiveData<Triple<String, String, Boolean>>()
    private val disposables = CompositeDisposable()

    init {
        Schedulers.io().scheduleDirect { avatars.postValue(AppDatabaseHolder.database.avatarDao().getAll()) }
    }

    fun saveAvatar(avatar: AvatarData) {
        Schedulers.io().scheduleDirect {
            val dao = AppDatabaseHolder.database.avatarDao()
            dao.insert(avatar)
            avatars.postValue(dao.getAll())
        }
    }

    fun avatars(): LiveData<List<AvatarData>?> = avatars

    fun faceInfos(): LiveValue<List<FaceInfo>> = faceInfos

    fun selectedProduct(): LiveValue<ChangeFacePhotoWithBackground> = selectedProduct

    /** (message, result picture path, success) */
    fun exportResult(): LiveData<Triple<String, String, Boolean>> = exportResult

    fun fuse(faces: List<FaceInfo>, product: ChangeFacePhotoWithBackground) {
        disposables.add(PhotoFusion.fuse(faces, product.product_id, product.cover)
            .flatMap { url -> VideoDownloader().download(url, File(FileManager.newImagePath())) }
            .subscribeOn(Schedulers.io())
            .subscribe({ path -> exportResult.postValue(Triple("", path, true)) },
                { e -> exportResult.postValue(Triple(e.message ?: "", "", false)) }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
