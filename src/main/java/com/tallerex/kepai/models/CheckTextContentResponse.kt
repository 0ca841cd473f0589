/*
 * Carries the outcome of a text content check, including the matched inappropriate term.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class CheckTextContentResponse (
    // 输入的文字是否违规
    var is_reject: Boolean,
    // 输入内容命中的不当词汇
    var matched_item: String
) : Serializable
