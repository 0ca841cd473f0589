package com.tallerex.kepai.models

/**
 * Codes are not contiguous, so convert by value, never by ordinal.
 */
enum class RenderType(val value: Int) {
    TEXT(1),  // 文字
    VIDEO(2),  // 视频
    IMAGE(3),  // 图片
    VIDEO_OR_IMAGE(100),  // 视频 或 图片
    RECORD_VIDEO(1000)
}
