/*
 * Describes one product entry with its name, cover, face fusion info and background images.
 */
package com.tallerex.kepai.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChangeFacePhotoWithBackground (
        var product_id: String,
        var update_date_index: Int,
        var pname_chs: String,
        var cover: String,
        var face_fusion_info: FaceFusionInfo,
        @SerializedName(value = "backgrouds", alternate = ["backgrounds"])
        var backgrouds: List<MagzineBackgroud>
): Serializable
