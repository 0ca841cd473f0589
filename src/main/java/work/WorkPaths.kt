package work

import app.storage.FileManager
import java.io.File

/**
 * The layout of one anime work: a folder under the app's "AnimeWorks" folder holding the photo the
 * user picked (origin.png), the anime made of it (anime.png), the last in-painting mask
 * (mask.png, when there was one) and the work's data (work.json). One class for the callers' two
 * names of it (work.WorkPaths, paths.PathHelper).
 */
object WorkPaths {
    const val ORIGIN = "origin.png"
    const val ANIME = "anime.png"
    const val MASK = "mask.png"
    const val DATA = "work.json"

    /** A new, empty work folder. */
    @JvmStatic
    fun newWorkDir(): String =
        File(FileManager.getOrCreateDir("AnimeWorks"), System.currentTimeMillis().toString() + "_" + System.nanoTime() % 1000)
            .apply { mkdirs() }.absolutePath

    @JvmStatic
    fun originImagePath(dir: String): String = File(dir, ORIGIN).path

    @JvmStatic
    fun animeImagePath(dir: String): String = File(dir, ANIME).path

    @JvmStatic
    fun dataPath(dir: String): String = File(dir, DATA).path

    /** The picture a work shows: its anime. */
    @JvmStatic
    fun directoryImagePath(dir: String): String = animeImagePath(dir)

    /** The picture in-painting paints on: the anime. */
    @JvmStatic
    fun imgPath(dir: String): String = animeImagePath(dir)

    /** The mask of the work's last in-painting, or "" when it has none. */
    @JvmStatic
    fun previousBitmapPath(dir: String): String = File(dir, MASK).takeIf { it.isFile }?.path ?: ""
}
