package app.storage

import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.tallerex.kepai.CommonApplication
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Centralized file management system for the app
 */
object FileManager {
    // Root directory in external storage
    private val rootDir: String? = CommonApplication.getAppContext().getExternalFilesDir(null)?.absolutePath

    /**
     * Get or create a directory in the app's external storage
     * @param dirName Name of the directory
     * @return Absolute path to the directory
     */
    fun getOrCreateDir(dirName: String) = "$rootDir/$dirName".also {
        // The path is returned even if creation fails. When rootDir is null, the template yields a
        // path starting with "null/".
        FileUtils.createOrExistsDir(it)
    }

    /**
     * Copy the content behind a URI to the given file
     */
    fun copyUriToFile(uri: Uri, fileName: String) {
        // Any exception while opening or copying ends up here; the partial target file is then
        // deleted, so the caller's check of the copy fails.
        try {
            val context = CommonApplication.getAppContext()
            val inputStream = context.contentResolver.openInputStream(uri)
            // openInputStream may return null, and then no target file is created.
            inputStream?.use { inStream ->
                val targetFile = File(fileName)
                FileOutputStream(targetFile).use { outStream ->
                val inBuff = BufferedInputStream(inStream)
                val outBuff = BufferedOutputStream(outStream)
                // The copy runs in 1 KB chunks and stops when read returns -1 at the end of the
                // stream.
                val buffer = ByteArray(1024)
                var len: Int
                while (inBuff.read(buffer).also { len = it } > 0) {
                    outBuff.write(buffer, 0, len)
                    outBuff.flush()
                }
                inBuff.close()
                outBuff.close()
                outStream.close()
                }
            }
        } catch (e: Exception) {
            File(fileName).delete()
        }
    }

    /**
     * Get root templates directory
     */
    fun getTemplatesDir() = getOrCreateDir(TEMPLATE_ROOT) + File.separator

    /**
     * Get directory for single-scene templates
     */
    fun getSingleSceneTemplateDir() = getTemplatesDir() + "SingleSceneTemplate" + File.separator

    /**
     * Get directory for multi-scene templates
     */
    fun getMultiSceneTemplateDir() = getTemplatesDir() + "MultiSceneTemplate" + File.separator

    /**
     * What "$(multiSceneSceneROOT)/" stands for in scene paths: the single-scene template directory
     */
    fun getMultiSceneSceneDir() = getSingleSceneTemplateDir()

    /**
     * Get cache root directory
     */
    fun getCacheRoot() = getOrCreateDir(CACHE_ROOT)

    /**
     * Create a new file path for a face photo
     */
    fun createFacePhotoPath(): String = getOrCreateDir(MY_FACES_DIR).run {
        "$this${File.separator}${Thread.currentThread().id}${System.currentTimeMillis()}.jpg"
    }.also {
        // The name is the thread id followed by epoch millis, so thread 2 at 123456 ms gives
        // 2123456.jpg. The empty file is created before the path is returned.
        FileUtils.createOrExistsFile(it)
    }

    /**
     * Create a new file path for a work video
     */
    fun createWorkVideoPath(): String = getOrCreateDir(MY_WORKS_DIR).run {
        "$this${File.separator}${Thread.currentThread().id}${System.currentTimeMillis()}.mp4"
    }.also {
        // The name uses the same thread-id-plus-millis pattern as face photos, with an empty .mp4
        // created up front.
        FileUtils.createOrExistsFile(it)
    }

    /**
     * Get path of a file in the app's cache directory
     */
    fun getCacheFilePath(fileName: String) =
        "${CommonApplication.getAppContext().cacheDir}/$fileName"

    /**
     * Get path of a file in the temp directory
     */
    fun getTempFilePath(filename: String) =
        getOrCreateDir("temp/") + File.separator + filename

    // Directory constants
    private const val TEMPLATE_ROOT = "Templates"
    /**
     * This folder sits under external files, apart from the context cacheDir used by
     * getCacheFilePath.
     */
    private const val CACHE_ROOT = "cache"
    private const val MY_FACES_DIR = "MyFaces"
    private const val MY_WORKS_DIR = "MyWorks"

    // The other versions' names for paths and caches (StoragePaths, AppCache, FileUtils ... are
    // import aliases of this object).
    fun avatarFilePath(): String = createFacePhotoPath()

    fun newAvatarPath(): String = createFacePhotoPath()

    fun getImageDir(): String = getOrCreateDir(IMAGES_DIR)

    /** A new, empty .jpg in the images folder. */
    fun newImagePath(): String = getImageDir().run {
        "$this${File.separator}${System.nanoTime()}.jpg"
    }.also { FileUtils.createOrExistsFile(it) }

    fun imagePath(): String = newImagePath()

    fun newCachePath(): String = getCacheFilePath("${System.nanoTime()}")

    fun cacheFile(name: String): String = getCacheFilePath(name)

    fun cachePath(name: String): String = getCacheFilePath(name)

    fun cacheRoot(): String = getCacheRoot()

    fun getFilePath(name: String): String = getImageDir() + File.separator + name

    fun createFilePath(name: String): String = getFilePath(name).also { FileUtils.createOrExistsFile(it) }

    fun createCacheFile(): File = File(newCachePath())

    fun createTempFile(): File = File(getTempFilePath("${System.nanoTime()}"))

    /** Empties the app's cache folders (not the works, faces or templates). */
    fun clear() {
        FileUtils.deleteAllInDir(getCacheRoot())
        FileUtils.deleteAllInDir(CommonApplication.getAppContext().cacheDir)
    }

    private const val IMAGES_DIR = "Images"

    // anime: the temp pictures made for a template's render (createTempFile), removed after a failed render
    fun cleanup(template: com.tallerex.kepai.models.KePaiTemplateModel?) {
        File(getTempFilePath("x")).parentFile?.listFiles()?.filter { it.isFile && it.name.all(Char::isDigit) }?.forEach { it.delete() }
    }
}
