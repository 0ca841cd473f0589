package lib.shared.app.feature.fusion

import app.net.ApiClientFactory
import app.net.OssUploader
import com.google.gson.Gson
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.FaceInfo
import com.tallerex.kepai.models.FaceParams
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The photo face-fusion call shared by editor's choice, the hot-image preview, the user picture and
 * photo change face: each face's user image (a local file; an http URL is sent as it is) is uploaded
 * (get_token, then the OSS form upload), the backend's fusion job runs on the template (its id and
 * its image URL), and the result image URL is emitted once the job is done.
 */
object PhotoFusion {
    /** Seconds between two looks at a running job, and how many looks before giving up. */
    private const val POLL_SECONDS = 1L
    private const val MAX_POLLS = 120

    /** job status of query_fusion: done / failed (anything else: still running) */
    const val STATUS_DONE = 2
    const val STATUS_FAILED = 3

    @JvmStatic
    fun fuse(faces: List<FaceInfo>, templateId: String, templateImage: String): Observable<String> {
        val api = ApiClientFactory.api
        return Observable.fromIterable(faces)
            .concatMap { face -> upload(face.userImage ?: "").map { url -> FaceParams(url, face.templateFaceID) } }
            .toList()
            .toObservable()
            .flatMap { merge ->
                val params = mapOf<String, Any>(
                    "model_id" to templateId,
                    "template_url" to templateImage,
                    "merge_infos" to Gson().toJson(merge)
                )
                api.faceFusion(params).map { data(it) }
            }
            .flatMap { job ->
                val url = job.fusion_url
                if (!url.isNullOrEmpty()) Observable.just(url)
                else Observable.timer(POLL_SECONDS, TimeUnit.SECONDS).flatMap { poll(job.jobId, MAX_POLLS) }
            }
    }

    /** A local picture uploaded (get_token, then the OSS form upload); its URL. An http URL is emitted as it is. */
    fun upload(path: String): Observable<String> {
        if (path.isEmpty()) return Observable.error(IllegalArgumentException("a face has no image"))
        if (path.startsWith("http://") || path.startsWith("https://")) return Observable.just(path)
        val file = File(path)
        return ApiClientFactory.api.getToken(emptyMap())
            .map { data(it).token }
            .flatMap { token -> Observable.create(OssUploader(token, file.name, file.path)).map { it as String } }
            .take(1)
            .flatMap { url -> if (url.isEmpty()) Observable.error(IllegalStateException("upload failed")) else Observable.just(url) }
    }

    private fun poll(jobId: String, left: Int): Observable<String> =
        ApiClientFactory.api.queryFusion(mapOf("job_id" to jobId)).flatMap { response ->
            val result = data(response)
            when {
                result.status == STATUS_DONE -> Observable.just(result.videoUrl)
                result.status == STATUS_FAILED -> Observable.error(IllegalStateException(response.message))
                left <= 0 -> Observable.error(IllegalStateException("fusion timed out"))
                else -> Observable.timer(POLL_SECONDS, TimeUnit.SECONDS).flatMap { poll(jobId, left - 1) }
            }
        }

    private fun <T> data(response: ApiResponse<T>): T =
        response.data.takeIf { response.success() } ?: throw IllegalStateException(response.message)
}
