package ri

/** Mime type tests of the picker. */
object MimeTypeUtils {
    @JvmStatic
    fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image") == true

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video") == true
}
