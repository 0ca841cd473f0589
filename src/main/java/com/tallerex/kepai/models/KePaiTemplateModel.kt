/*
 * Describes one template as a serializable record and runs that template's download and install,
 * showing progress on views bound to it. bindProgressView collects weakly held views, and
 * downloadTemplate drives them through PROGRESS, progress values and then COMPLETE or IDLE while
 * the archive and optional material file download together. The isDownloading flag is set before
 * the work starts and cleared in doFinally, so a second call made meanwhile gets DOWNLOADING.
 * getDuration, getName and getZipName derive values from the raw fields.
 */
package com.tallerex.kepai.models

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import app.download.DeleteTemplateFilesConsumer
import app.download.ProgressFractionCallback
import app.download.TemplateMaterialInstaller
import app.download.TemplateZipInstaller
import app.download.VideoDownloader
import app.storage.FileManager
import app.template.TemplateStorage
import customviews.listeners.RecordProgressListener
import customviews.listeners.RecordProgressState
import com.blankj.utilcode.util.FileUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.ObjectInputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * As a data class, equals, hashCode and copy use only the constructor properties, so isDownloading
 * and favorite count toward equality but the bound views do not.
 */
public data class KePaiTemplateModel(
    var id: Int = 0, //模板id；
    var zip_name: String? = "",//zip文件名；
    var cover: String? = "",//native资源封面地址；
    var pname_chs: String? = "",//模板名称；
    var pname_cht: String? = "",//模板名称；
    var pname_en: String? = "",//模板名称英文；
    var hot: Int = 0, // 热门 1热门 0非热门
    var height: Int = 100,//native资源高；
    var width: Int = 100, //native资源宽；
    var zip: String? = "",//native资源下载地址；
    var frame_rate: Int? = 15, //native资源帧率，用于计算底图时间；
    var total_frames: Int? = 150,//图片帧数，用于底图时间计算；
    var vip: Int = 0, //是否需要vip,1是0否
    var min_version: String? = "1.0",//模版允许的最低版本；
    var material: String? = "",//模版素材文件；
    var group_name: String? = "",//模版编辑资源的组合名称；
    var preview_video: String? = "",//模版的说明视频；
    var gif: String? = "",//模板的gif预览图；
    var desc: String? = "",//模板描述；
    var cate_id: Int? = 1, // 模板分类id
    var isDownloading: Boolean = false,
    var not_shot: Int? = 1,// '不可拍摄 1不可拍摄 0可拍摄'
    var shows: Int? = 1, // 参数是：0/1 不显示/显示
    var user_pic: Int? = 0, // 参数是：0/1，允许用户拍摄图片上传到云端
    var user_video: Int? = 0, // 参数是：0/1 允许用户拍摄视频上传到云端
    var favorite: Boolean = false, // set by FavoriteData.toKePaiModel
    // the other versions' fields (collections): the product's id as text and the preview section (FxSection ordinal)
    var product_id: String? = "",
    var type: Int = 0,
    var face_fusion_info: FaceFusionInfo? = null, // picture templates: the faces the photo fusion fills

) : Serializable {

    /**
     * Java serialization skips transient fields, so bound views never travel with the model.
     */
    @Transient
    private var viewList: MutableList<WeakReference<View>> = mutableListOf()
    /**
     * Views are only ever added; a view bound twice is updated twice, and a collected view just
     * yields null from get().
     */
    fun bindProgressView(view: View) {
        viewList.add(WeakReference(view))
    }

    /**
     * Deserialization does not run the property initializer, so without this the list would be
     * null after reading.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        viewList = mutableListOf()
    }



    @SuppressLint("CheckResult")
    fun downloadTemplate(itemSelected : ((KePaiTemplateModel, Int) -> Unit)? = null): DownloadState {
        // A download already in flight is not restarted; callers learn this from DOWNLOADING.
        if (isDownloading) return DownloadState.DOWNLOADING
        // An installed template skips all network work and goes straight to the else branch.
        val exist = TemplateStorage.isInstalled(this)
        if (!exist) {
            isDownloading = true
            viewList.forEach { view ->
                val act = view.get()?.context
                if (act is Activity) {
                    act.runOnUiThread {
                        // Only views whose tag still equals this id change state, so a view that
                        // now carries another tag is left alone.
                        if (view.get()?.tag == id) {
                            (view.get() as? RecordProgressListener)?.setUIMode(RecordProgressState.PROGRESS)
                        }
                    }
                }
            }

            // Receives fractions from ProgressFractionCallback on the download thread and hops to
            // each Activity's UI thread before touching views.
            val progressCallback: (Float) -> Unit = { it ->
                viewList.forEach { view ->
                    val act = view.get()?.context
                    if (act is Activity) {
                        act.runOnUiThread {
                            if (view.get()?.tag == id && view.get() is RecordProgressListener
                            ) {
                                (view.get() as? RecordProgressListener)?.setProgress(it)
                            }

                        }

                    }

                }
            }
            val tempFiles = hashSetOf<String>()

            val downHandler:Observable<String> =
                if (getZipName().isEmpty() || zip.isNullOrEmpty()) {
                    Observable.error(Exception("Invalid Template"))
                } else {
                    // Cache names join the thread id and the current millis, for example thread 1
                    // at 1700 gives "11700.zip".
                    val zFile = File(FileManager.getCacheRoot() + File.separator + Thread.currentThread().id + System.currentTimeMillis() + ".zip")
                    val matString = material
                    var dh: Observable<String>
                    if (zip != null && matString != null) {
                        tempFiles.add(zip!!)
                        val matFile = File(FileManager.getCacheRoot() + File.separator + Thread.currentThread().id + System.currentTimeMillis() + ".json")
                        dh = VideoDownloader().download(zip!!, zFile, ProgressFractionCallback(progressCallback))
                        // With no material, an empty completing stream stands in, so the merge
                        // below waits only on the archive.
                        var lh = if (material.isNullOrEmpty()) {
                            Completable.complete().toObservable<String>()
                        } else {
                            VideoDownloader().download(matString, matFile, null).map(
                                TemplateMaterialInstaller(
                                    this
                                )
                            )
                        }
                        // The merge completes only after both downloads complete, and fails on the
                        // first error. On failure both temp files go to the delete consumer; on
                        // success the archive goes to the installer.
                        dh.mergeWith(lh)
                            .doOnError(DeleteTemplateFilesConsumer(zFile, matFile))
                            .doOnComplete(TemplateZipInstaller(this, zFile))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                    } else Observable.error(Exception("Invalid Template"))

                }
            // Runs on success and error alike, so a failed download can be retried.
            downHandler.doFinally {
                isDownloading = false
            }
                .subscribe(
                {
                },
                {
                        _ ->
                    viewList.forEach { view ->
                        if (view.get()?.tag == id
                        ) (view.get() as? RecordProgressListener)?.setUIMode(RecordProgressState.IDLE)
                    }
                },
                {
                    // On completion, bound views show COMPLETE and the callback gets 1, meaning
                    // newly downloaded.
                    viewList.forEach { view ->
                        if (view.get()?.tag == id) {
                            (view.get() as? RecordProgressListener)?.setUIMode(RecordProgressState.COMPLETE)
                        }
                    }
                    itemSelected?.invoke(this, 1)
                }
            )

            // IDLE means the work has started but is not finished; results reach the views and
            // callback later.
            return DownloadState.IDLE
        } else {
            // A 0 tells the callback that the template was already present.
            itemSelected?.invoke(this, 0)
            return DownloadState.DOWNLOADED
        }
    }


    /**
     * 模板时长 毫秒
     */
    fun getDuration(): Int {
        // Integer arithmetic: with 15 fps and 150 frames, 1000/15 is 66, times 1000 is 66000,
        // times 150 is 9900000, and dividing by 1000 gives 9900 rather than 10000. A null field
        // counts as 1.
        val dura = ((1000 / (frame_rate ?: 1)) * 1000) * (total_frames ?: 1) / 1000
        return dura
    }

    fun getName(): String {
        // Locale text looks like "zh_CN_#Hans" or "zh_TW". Script tags are checked before regions,
        // so "zh_TW_#Hans" still picks the simplified name.
        val lang = Locale.getDefault().toString()
        return when {
            lang.contains("zh") && lang.contains("Hans") -> pname_chs ?: ""
            lang.contains("zh") && lang.contains("Hant") -> pname_cht ?: ""
            lang.contains("zh") && (lang.contains("TW") || lang.contains("HK") || lang.contains("MO")) -> pname_cht ?: ""
            // Chinese with no script or listed region, for example "zh_CN", gets the simplified
            // name.
            lang.contains("zh") -> pname_chs ?: ""
            else -> pname_en ?: ""
        }
    }



    /**
     * Name of the source archive of this template, minus any '.zip' suffix
     */
    fun getZipName(): String {
        // "abc.zip" gives "abc", a name without the suffix is returned as is, and null gives an
        // empty string.
        return zip_name?.removeSuffix(".zip") ?: ""
    }


}
