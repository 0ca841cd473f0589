package com.tallerex.kepai.utils

/**
 * True for a "video/..." MIME type such as "video/mp4".
 */
fun String?.isVideoMimeType(): Boolean = this?.startsWith("video") == true
