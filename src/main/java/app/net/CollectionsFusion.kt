package app.net

import com.tallerex.kepai.models.FaceInfo
import com.tallerex.kepai.models.KePaiTemplateModel
import io.reactivex.Observable
import lib.shared.app.feature.fusion.PhotoFusion

/** The photo face swap of a picture template (hot-image preview, user picture): fusion on the template's image. */
fun fuseFaces(faces: List<FaceInfo>, template: KePaiTemplateModel): Observable<String> =
    PhotoFusion.fuse(faces, template.face_fusion_info?.templateId ?: template.product_id ?: "", template.cover ?: "")
