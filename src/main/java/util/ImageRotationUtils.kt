package util

import android.util.Size
import androidx.exifinterface.media.ExifInterface

/**
 * The EXIF rotation of a picture file and the size it has once turned upright. One class for the
 * callers' two names of it (CutoutView: getRotationDegree/getRotatedSize; InPainting, as
 * image.ExifHelper: readRotation/rotatedSize).
 */
object ImageRotationUtils {

    /** Degrees (0, 90, 180 or 270) the picture must be turned clockwise to stand upright; 0 when unknown. */
    @JvmStatic
    fun getRotationDegree(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    /** Width and height swap for a quarter turn. */
    @JvmStatic
    fun getRotatedSize(size: Size, rotation: Int): Size =
        if (rotation % 180 != 0) Size(size.height, size.width) else size

    @JvmStatic
    fun readRotation(path: String?): Int = getRotationDegree(path)

    @JvmStatic
    fun rotatedSize(size: Size, rotation: Int): Size = getRotatedSize(size, rotation)
}
