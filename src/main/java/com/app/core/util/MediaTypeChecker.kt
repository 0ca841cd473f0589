package com.app.core.util

/** Mime type tests of the picker's preview. */
object MediaTypeChecker {
    @JvmStatic
    fun isVideo(mime: String): Boolean = mime.startsWith("video")
}
