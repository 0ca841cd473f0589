package com.tallerex.kepai.database.entity

import java.io.Serializable

/**
 * 换脸结果
 */
data class FaceResultData(
    var sId: String = "",
    var facePath: String = "",
    var resultPath: String = ""
) : Serializable
