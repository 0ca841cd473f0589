package com.app.core.ui.aidetector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import app.download.VideoDownloader
import app.net.ApiClientFactory
import app.storage.FileManager
import com.tallerex.kepai.database.entity.TemplateMaterials
import com.tallerex.kepai.models.AIDetectorMaterialInfo
import com.tallerex.kepai.models.AIDetectorTemplateModel
import com.tallerex.kepai.models.KePaiTemplateModel
import io.reactivex.Observable
import lib.shared.app.feature.fusion.PhotoFusion
import java.io.File

/**
 * The AI detector: the picked photo (inputPath) and the face to read (materialsList, else the photo) go to the
 * backend, which answers with the template its result plays in and the group the face is read as; each of the
 * group's materials is made (a fusion of the face into the material's picture, or the picture as it is) and put
 * into the template's slot of the same render key, ready for the render screen.
 */
class AIDetectorViewModel : ViewModel() {
    val inputPath = MutableLiveData<String>()
    private val output = MutableLiveData<String?>()
    val outputPath: LiveData<String?> = output
    val materialsList = MutableLiveData<MutableList<String>>(mutableListOf())
    private val processing = MutableLiveData(false)
    val processingState: LiveData<Boolean> = processing

    fun processRequest(): Observable<Pair<KePaiTemplateModel, TemplateMaterials>> {
        val face = materialsList.value?.firstOrNull() ?: inputPath.value ?: ""
        return PhotoFusion.upload(face)
            .flatMap { url -> ApiClientFactory.api.aiDetector(mapOf("imgurl" to url)) }
            .map { response ->
                response.data?.numerology_config?.numerologyInfo?.firstOrNull()?.takeIf { response.success() }
                    ?: throw IllegalStateException(response.message)
            }
            .flatMap { model ->
                val template = model.productInfo ?: throw IllegalStateException("no template")
                installed(template).flatMap { materials -> fill(model, materials, face) }.map { template to it }
            }
            .doOnSubscribe { processing.postValue(true) }
            .doFinally { processing.postValue(false) }
    }

    /** The template's materials once its files are installed (downloaded first when they are not). */
    private fun installed(template: KePaiTemplateModel): Observable<TemplateMaterials> =
        Observable.create<KePaiTemplateModel> { emitter ->
            template.downloadTemplate { model, _ ->
                emitter.onNext(model)
                emitter.onComplete()
            }
        }.flatMap { AppDatabaseHolder.database.templateMaterialsDao().observeById(it.id.toString()).take(1) }

    private fun fill(model: AIDetectorTemplateModel, materials: TemplateMaterials, face: String): Observable<TemplateMaterials> =
        Observable.fromIterable(model.materialInfo?.firstOrNull()?.materials.orEmpty())
            .concatMap { info -> made(info, face).map { path -> info.renderKey to path } }
            .toList()
            .toObservable()
            .map { paths ->
                val byKey = paths.toMap()
                materials.materials?.forEach { m -> byKey[m.renderMapKey]?.let { m.inputPath = it } }
                output.postValue(paths.firstOrNull()?.second)
                materials
            }

    private fun made(info: AIDetectorMaterialInfo, face: String): Observable<String> {
        val picture = info.webImageUrl ?: ""
        val url = info.imageChangeFaceInfo?.let { fusion ->
            PhotoFusion.fuse(fusion.faceInfos.map { it.copy(userImage = face) }, fusion.templateId, picture)
        } ?: Observable.just(picture)
        return url.flatMap { VideoDownloader().download(it, FileManager.createCacheFile()) }
    }
}
