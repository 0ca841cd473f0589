package imageresult

import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.tallerex.kepai.database.entity.ImageWorkData
import work.WorkPaths
import java.io.File
import kotlin.concurrent.thread

/**
 * The result screen's work: a work folder's data (work.json, written by task.TaskManager), or,
 * for a single picture file, a work made of its path and size.
 */
class AnimeImageResultViewModel : ViewModel() {
    private val data = MutableLiveData<ImageWorkData>()

    fun workData(): LiveData<ImageWorkData> = data

    fun loadWorkData(path: String) {
        thread {
            val file = File(path)
            val saved = File(WorkPaths.dataPath(path)).takeIf { file.isDirectory && it.isFile }
                ?.let { runCatching { Gson().fromJson(it.readText(), ImageWorkData::class.java) }.getOrNull() }
            val work = saved ?: run {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(if (file.isDirectory) WorkPaths.directoryImagePath(path) else path, bounds)
                ImageWorkData(name = file.name, workDir = path, width = bounds.outWidth.coerceAtLeast(1), height = bounds.outHeight.coerceAtLeast(1))
            }
            data.postValue(work)
        }
    }
}
