package ni

import com.tallerex.kepai.models.AliyunToken
import io.reactivex.Observable
import java.io.File

/**
 * The other versions' upload call: the tree's app/net/OssUploader form upload of one local file,
 * as an Observable that gives the uploaded file's URL once and completes ("" when the upload failed).
 */
object OssUploader {
    @JvmStatic
    fun uploadImage(path: String, token: AliyunToken): Observable<String> {
        val name = System.currentTimeMillis().toString() + "_" + File(path).name
        return Observable.create(app.net.OssUploader(token, name, path)).take(1).map { it.toString() }
    }
}
