/*
 * Holds the picker's shared state in LiveData. loadMedia queries MediaStore off the main thread
 * and posts the folder list with the all-media folder selected, selectFolder switches the current
 * folder, and addMedia appends to the selection. getData hands out the selection list as a mutable
 * object, and the face-path map is handed out the same way, so fragments and the activity read and
 * change the same objects.
 */
package ng

import android.app.Activity
import android.app.Application
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kb.LocalMedia
import kb.MediaFolder
import java.io.File

/**
 * The media picker's state: the device's media by folder (read from MediaStore), the current folder,
 * the selected list (in the user's order) and, in AI-profile mode, the face-checked file of each pick.
 */
class MediaViewModel(application: Application) : AndroidViewModel(application) {
    private val folders = MutableLiveData<List<MediaFolder>>()
    private val currentFolder = MutableLiveData<MediaFolder>()
    private val data = MutableLiveData<MutableList<LocalMedia>>()
    private val facePaths = mutableMapOf<LocalMedia, String>()

    fun getFolders(): LiveData<List<MediaFolder>> = folders

    fun getCurrentFolder(): LiveData<MediaFolder> = currentFolder

    fun getData(): MutableLiveData<MutableList<LocalMedia>> = data

    fun getFacePaths(): MutableMap<LocalMedia, String> = facePaths

    fun initData() {
        // Only the first call creates the list, so a recreated screen keeps the existing
        // selection.
        if (data.value == null) data.value = mutableListOf()
    }

    fun addMedia(media: LocalMedia) {
        // Adding an item twice is ignored. The same list object is set again anyway so that
        // observers still fire, for example to renumber the grid marks.
        val list = data.value ?: mutableListOf()
        if (!list.contains(media)) list.add(media)
        data.value = list
    }

    fun selectFolder(position: Int) {
        // An index outside the folder list, or having no list yet, leaves the current folder
        // unchanged.
        folders.value?.getOrNull(position)?.let { currentFolder.value = it }
    }

    /** Reads the device's photos and videos on a background thread; the first folder holds them all. */
    fun loadMedia(activity: Activity) {
        val resolver = activity.applicationContext.contentResolver
        Thread {
            val all = mutableListOf<LocalMedia>()
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT
            )
            val selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" +
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")"
            try {
                resolver.query(
                    MediaStore.Files.getContentUri("external"), projection, selection, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
                )?.use { c ->
                    while (c.moveToNext()) {
                        // Rows without a path, or whose file is no longer on disk, are skipped.
                        val path = c.getString(1) ?: continue
                        if (!File(path).exists()) continue
                        all.add(LocalMedia().apply {
                            id = c.getLong(0)
                            this.path = path
                            realPath = path
                            mimeType = c.getString(2)
                            displayName = c.getString(3)
                            // Without a display name, the file name is taken from the path;
                            // without a bucket name, the parent directory's name is used.
                            fileName = displayName ?: File(path).name
                            folderName = c.getString(4) ?: File(path).parentFile?.name
                            albumName = folderName
                            duration = c.getLong(5)
                            width = c.getInt(6)
                            height = c.getInt(7)
                        })
                    }
                }
            } catch (e: RuntimeException) {
                // no media provider: the lists stay empty
            }
            // The all-media folder always comes first, so index 0 is a valid default. Media
            // without a folder name are grouped under an empty name.
            val list = mutableListOf(MediaFolder(activity.getString(com.talvodex.weshot.cn.R.string.media_all), all))
            all.groupBy { it.folderName ?: "" }.forEach { (name, items) -> list.add(MediaFolder(name, items)) }
            // postValue is used because this runs on the worker thread, and setValue may only be
            // called on the main thread.
            folders.postValue(list)
            currentFolder.postValue(list[0])
        }.start()
    }
}
