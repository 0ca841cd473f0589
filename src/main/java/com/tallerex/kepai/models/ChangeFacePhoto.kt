/*
 * Describes one face-change photo entry, where only product_id and vip are non-null and shows
 * defaults to 1.
 */
package com.tallerex.kepai.models

data class ChangeFacePhoto(
    var product_id: String = "",
    var cover: String? = "",
    var pname_chs: String? = "",
    var pname_cht: String? = "",
    var pname_en: String? = "",
    var vip: Int = 0,
    var shows: Int? = 1,
    var face_fusion_info: FaceFusionInfo? = null
)
