package gb

/** The media picker's mime filters (the values PictureSelector's PictureMimeType uses). */
object MediaMimeType {
    @JvmStatic fun ofAll(): Int = 0

    @JvmStatic fun ofImage(): Int = 1

    @JvmStatic fun ofVideo(): Int = 2
}
