package task

import android.app.Activity
import android.graphics.BitmapFactory
import app.download.VideoDownloader
import app.net.ApiClientFactory
import app.net.ApiResponseMapper
import app.net.OssUploader
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.uId
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.tallerex.kepai.activity.processinganime.ProcessingAnimeActivity
import com.tallerex.kepai.database.entity.ImageWorkData
import com.tallerex.kepai.models.AliyunTokenResponse
import com.tallerex.kepai.models.AnimeJobResult
import com.tallerex.kepai.models.AnimeStyleModel
import com.tallerex.kepai.models.AnimeTaskResult
import com.tallerex.kepai.models.KePaiTemplateModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import processing.ProcessingManager
import work.WorkPaths
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The one server task of the anime screens (a style applied to a photo, or an in-painting of an
 * anime): the photo (and the mask) are uploaded, the backend's task is started and polled, and its
 * picture is downloaded into a new work folder (work.WorkPaths), whose result screen the
 * processing screen then opens. Only one task runs at a time; its progress is ProcessingManager's.
 */
object TaskManager {
    /** Seconds between two polls of the backend's task, and the most polls before giving up. */
    private const val POLL_SECONDS = 1L
    private const val MAX_POLLS = 300L

    @Volatile
    private var state = TaskState.IDLE
    private var running: Disposable? = null

    @JvmStatic
    fun currentState(): TaskState = state

    @JvmStatic
    fun getTaskState(): TaskState = state

    /** The running task's progress: the processing screen. */
    @JvmStatic
    fun openTaskProgress(activity: Activity) = ProcessingAnimeActivity.start(activity)

    @JvmStatic
    fun showRunningDialog(activity: Activity) = openTaskProgress(activity)

    /** The template of an anime work: the style (id, names, VIP flag, cover) at the photo's size. */
    @JvmStatic
    fun createTemplateModel(style: AnimeStyleModel, width: Int, height: Int): KePaiTemplateModel =
        KePaiTemplateModel(
            id = style.id ?: 0, cover = style.cover, pname_chs = style.pname_chs, pname_cht = style.pname_cht,
            pname_en = style.pname_en, width = width, height = height, vip = style.vip ?: 0
        )

    /** Applies the template's style to the photo at [inputPath]. */
    @JvmStatic
    fun startTask(activity: Activity, template: KePaiTemplateModel, inputPath: String) =
        submitTask(activity, template, inputPath, null)

    /** Like startTask; with a mask (a PNG painted where the picture is to be filled in), an in-painting. */
    @JvmStatic
    fun submitTask(activity: Activity, template: KePaiTemplateModel, inputPath: String, maskPath: String?) {
        if (state != TaskState.IDLE) {
            openTaskProgress(activity)
            return
        }
        state = TaskState.UPLOADING
        ProcessingManager.start()
        openTaskProgress(activity)
        val workDir = WorkPaths.newWorkDir()
        val mask = maskPath?.takeIf { it.isNotEmpty() }
        running = Observable.fromCallable { FileUtils.copy(inputPath, WorkPaths.originImagePath(workDir)) }
            .flatMap { upload(WorkPaths.originImagePath(workDir)) }
            .flatMap { image -> if (mask == null) Observable.just(image to "") else upload(mask).map { image to it } }
            .flatMap { (image, maskUrl) ->
                state = TaskState.PROCESSING
                ProcessingManager.update(2000)
                val form = mutableMapOf<String, Any>(
                    "imgurl" to image, "style_id" to template.id,
                    "uid" to SharedPrefsStore.uId, "sid" to SharedPrefsStore.accountId
                )
                if (maskUrl.isNotEmpty()) form["maskurl"] = maskUrl
                ApiClientFactory.api.animeSubmit(form).flatMap(ApiResponseMapper.INSTANCE).map { it as AnimeJobResult }
            }
            .flatMap { job -> poll(job.job_id ?: "") }
            .flatMap { url -> VideoDownloader().download(url, File(WorkPaths.animeImagePath(workDir)), null) }
            .map { path -> writeWork(workDir, template, path) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                state = TaskState.IDLE
                ProcessingManager.complete(workDir)
            }, { error ->
                state = TaskState.IDLE
                FileUtils.delete(workDir)
                ProcessingManager.fail(error.message?.takeIf { it.isNotEmpty() } ?: error.toString())
            })
    }

    /** The uploaded file's URL (get_token, then the OSS form upload). */
    private fun upload(path: String): Observable<String> =
        ApiClientFactory.api.getToken(LinkedHashMap())
            .flatMap(ApiResponseMapper.INSTANCE).map { (it as AliyunTokenResponse).token }
            .flatMap { token -> Observable.create(OssUploader(token, File(path).name, path)).take(1).map { it as String } }
            .map { url -> url.ifEmpty { throw IllegalStateException("The picture could not be uploaded") } }
            .doOnNext { ProcessingManager.update(1000) }

    /** Polls the task until the backend has its picture: the picture's URL, or the backend's failure. */
    private fun poll(jobId: String): Observable<String> =
        Observable.interval(POLL_SECONDS, TimeUnit.SECONDS)
            .take(MAX_POLLS)
            .concatMap { tick ->
                ProcessingManager.update((2000 + 1000 * (tick + 1)).coerceAtMost(9500L).toInt())
                ApiClientFactory.api.animeTask(mapOf("job_id" to jobId)).flatMap(ApiResponseMapper.INSTANCE).map { it as AnimeTaskResult }
            }
            .filter { it.status != 0 }
            .take(1)
            .map { result ->
                if (result.status != 1 || result.image.isNullOrEmpty()) throw IllegalStateException(result.msg ?: "")
                result.image!!
            }
            .switchIfEmpty(Observable.error(IllegalStateException("The picture took too long")))

    /** The work's data next to its pictures, for the result screen. */
    private fun writeWork(workDir: String, template: KePaiTemplateModel, animePath: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(animePath, bounds)
        val data = ImageWorkData(
            sId = template.id.toString(), name = template.getName(), type = 1, workDir = workDir,
            kepaiTemplate = Gson().toJson(template), width = bounds.outWidth.coerceAtLeast(1),
            height = bounds.outHeight.coerceAtLeast(1), createdTime = System.currentTimeMillis()
        )
        File(WorkPaths.dataPath(workDir)).writeText(Gson().toJson(data))
        return workDir
    }
}
