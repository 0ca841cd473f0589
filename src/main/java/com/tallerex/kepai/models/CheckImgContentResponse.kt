/*
 * Carries the outcome of checking an image's content as a flag plus tip text.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class CheckImgContentResponse(
    // 图片是否违规
    var is_reject: Boolean,
    // 违规图片提示
    var tips: String
) : Serializable
