/*
 * Serializable render material: a required renderKey plus optional face images and video or image
 * face-swap parameters.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AIDetectorMaterialInfo(
    var renderKey: String,
    var processType: String? = null,
    var webImageUrl: String? = null,
    var userFaceImages: List<String>? = null,
    var videoChangeFaceInfo: ChangeFaceParams?=null,
    var sourceVideoKey: String? = null,
    var imageChangeFaceInfo: FaceFusionInfo?=null,
) : Serializable
