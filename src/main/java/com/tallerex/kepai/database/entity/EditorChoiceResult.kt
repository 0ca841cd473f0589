package com.tallerex.kepai.database.entity

import java.io.Serializable

/**
 * 编辑推荐结果
 */
data class EditorChoiceResult(
    var product_id: String,
    var resultPath: String
) : Serializable
