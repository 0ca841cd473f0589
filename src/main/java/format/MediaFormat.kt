package format

/**
 * The file formats of downloadable materials, with their MIME types.
 */
enum class MediaFormat(private val mimeType: String) {
    MP4("video/mp4"),
    PNG("image/png"),
    JPEG("image/jpeg"),
    GIF("image/gif");

    fun toMimeType(): String = mimeType
}
