package processing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallerex.kepai.activity.animeimageresult.AnimeImageResultActivity

/**
 * Progress and completion of the one server task (task.TaskManager runs it): the processing
 * screen observes it, and on completion opens the result of the finished work.
 */
object ProcessingManager {
    private val progress = MutableLiveData(ProcessingProgress(0, null, ProcessingStatus.IDLE))
    private val main = Handler(Looper.getMainLooper())

    /** The finished work's folder, until its result screen is opened. */
    @Volatile
    var resultDir: String? = null
        private set

    @JvmStatic
    fun getProgressLiveData(): LiveData<ProcessingProgress> = progress

    fun start() = post(ProcessingProgress(0, null, ProcessingStatus.PROCESSING))

    fun update(value: Int) = post(ProcessingProgress(value.coerceIn(0, 10000), null, ProcessingStatus.PROCESSING))

    fun complete(workDir: String) {
        resultDir = workDir
        post(ProcessingProgress(10000, null, ProcessingStatus.COMPLETE))
    }

    fun fail(message: String) = post(ProcessingProgress(0, message, ProcessingStatus.FAILED))

    /** Opens the finished work's result once, then runs [onDone] (the processing screen closes). */
    @JvmStatic
    fun handleComplete(activity: Activity, onDone: () -> Unit) {
        val dir = resultDir
        resultDir = null
        progress.value = ProcessingProgress(0, null, ProcessingStatus.IDLE)
        if (dir != null) AnimeImageResultActivity.start(activity, dir)
        onDone()
    }

    private fun post(value: ProcessingProgress) {
        if (Looper.myLooper() == Looper.getMainLooper()) progress.value = value else main.post { progress.value = value }
    }
}
