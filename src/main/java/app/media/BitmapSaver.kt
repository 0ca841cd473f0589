package app.media

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Writes bitmaps to files and copies images (and videos) into the shared gallery, as the export
 * screen does for works: from Android 10 a MediaStore insert under DCIM, before it a file in the
 * public DCIM folder. The other versions' AlbumSaver, MediaSaver, BitmapSaver and BitmapUtils are
 * this object.
 */
object BitmapSaver {
    @JvmField
    val instance: BitmapSaver = this

    /** JPEG at quality 95, or PNG when the file name ends with .png. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File): Boolean {
        file.parentFile?.mkdirs()
        val format = if (file.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return FileOutputStream(file).use { bitmap.compress(format, 95, it) }
    }

    @JvmStatic
    fun save(bitmap: Bitmap, file: File): Boolean = saveBitmap(bitmap, file)

    @JvmStatic
    fun decode(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    /** Copies the image (or the .mp4 video) at path into the gallery; false when it could not be written. */
    @JvmStatic
    fun saveToAlbum(context: Context, path: String): Boolean = copyToGallery(context, path, path.endsWith(".mp4", true))

    @JvmStatic
    fun saveImage(context: Context, path: String): Boolean = copyToGallery(context, path, false)

    @JvmStatic
    fun saveImageToGallery(context: Context, path: String): Boolean = copyToGallery(context, path, false)

    @JvmStatic
    fun saveImageToAlbum(context: Context, path: String): Boolean = copyToGallery(context, path, false)

    @JvmStatic
    fun saveVideo(context: Context, path: String): Boolean = copyToGallery(context, path, true)

    private fun copyToGallery(context: Context, path: String, video: Boolean): Boolean {
        val source = File(path)
        if (!source.isFile) return false
        val png = path.endsWith(".png", true)
        val filename = "${System.currentTimeMillis()}." + if (video) "mp4" else if (png) "png" else "jpg"
        val mime = if (video) "video/mp4" else if (png) "image/png" else "image/jpeg"
        return try {
            val output: OutputStream? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, mime)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                }
                val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                context.contentResolver.insert(collection, values)?.let { context.contentResolver.openOutputStream(it) }
            } else {
                FileOutputStream(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), filename))
            }
            output?.use { out -> FileInputStream(source).use { it.copyTo(out) } } != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // portrait: "contact support" of the portrait screens opens the launcher's feedback screen
    @JvmStatic
    fun openSupport(activity: android.app.Activity) {
        activity.startActivity(android.content.Intent(activity, com.tallerex.kepai.activity.feedback.FeedbackActivity::class.java))
    }
}
