/*
 * Holds one detector template: the product, the user faces, the grouped materials, and an audio
 * frame range that defaults to 0–0.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AIDetectorTemplateModel(
    var productInfo: KePaiTemplateModel?,
    var userFaceInfo: List<FaceInfo>?,
    var materialInfo: List<AIDetectorMaterialInfoGroup>?,
    var audioStartFps: Int? = 0,// 音频开始帧率
    var audioEndFps:Int? = 0,// 音频结束帧率
): Serializable
