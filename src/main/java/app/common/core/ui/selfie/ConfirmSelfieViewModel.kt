/*
 * Checks a selfie's content through a chain of three network steps. The chain runs on the io
 * scheduler, delivers its result on the main thread and starts only when the caller subscribes.
 */
package app.common.core.ui.selfie

import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.dataOrError
import com.tallerex.kepai.models.CheckImgContentResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ni.OssUploader

/** The confirm-selfie screen's content check: token, upload of the face picture, the backend's check. */
class ConfirmSelfieViewModel : ViewModel() {
    /**
     * Gets an upload token, uploads the picture at path with it, then sends the returned URL to
     * the content check. An empty URL ends the chain with an "upload failed" error instead of
     * calling the check.
     */
    fun checkImgContent(path: String): Observable<CheckImgContentResponse> =
        ApiClientFactory.api.getToken(LinkedHashMap()).dataOrError()
            .flatMap { OssUploader.uploadImage(path, it.token) }
            .flatMap { url ->
                if (url.isEmpty()) Observable.error(Exception("upload failed"))
                else ApiClientFactory.api.checkImgContent(mapOf("imgurl" to url)).dataOrError()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
