package ri

/** Image file types the picker writes. */
enum class ImageType(val mimeType: String) {
    PNG("image/png"),
    JPEG("image/jpeg")
}
