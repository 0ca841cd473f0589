/*
 * Describes one face fusion job; Gson fills faceInfos from either a MergeInfos or a faceInfos JSON
 * key.
 */
package com.tallerex.kepai.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FaceFusionInfo(
        var templateId: String,
        var renderMapKey: String,
        var ProjectId: String,
        var ModelId: String,
        @SerializedName(value = "MergeInfos",
                alternate = ["faceInfos"])
        var faceInfos: List<FaceInfo>
): Serializable
