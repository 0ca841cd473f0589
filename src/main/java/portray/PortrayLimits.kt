/*
 * Holds process-wide LiveData for the task list and its first entry, which refresh fills from the
 * backend. It also keeps plain counters for portraits and profiles with fixed maxima, and these
 * counters are read directly rather than observed.
 */
package portray

import androidx.lifecycle.MutableLiveData
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.isLogin
import app.prefs.uId
import com.tallerex.kepai.models.PortrayResultTaskModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The user's AI-portrait tasks and the limits on portraits and profiles. The task list comes
 * from the backend; the newest task drives the badge of the main screen (status 3 = done).
 */
object PortrayLimits {
    @JvmField
    val taskResult = MutableLiveData<PortrayResultTaskModel?>()

    @JvmField
    val tasks = MutableLiveData<List<PortrayResultTaskModel>>(listOf())

    private var needRefresh = true
    private var portraits = 0
    private var profiles = 0

    fun start() {
        needRefresh = true
        refresh()
    }

    fun refresh() {
        // A logged-out user gets no request, and both LiveData keep their last values.
        if (!SharedPrefsStore.isLogin) return
        needRefresh = false
        ApiClientFactory.api.getPortrayTaskList(mapOf("uid" to SharedPrefsStore.uId, "sid" to SharedPrefsStore.accountId))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val list = response.data?.list ?: mutableListOf()
                // A null list becomes empty, so the count drops to 0 and taskResult to null.
                portraits = list.size
                tasks.value = list
                // The first entry of the backend's list is the one taken as the newest task.
                taskResult.value = list.firstOrNull()
            }, { it.printStackTrace() })
    }

    fun currentTask(): MutableLiveData<PortrayResultTaskModel?> = taskResult

    fun taskList(): MutableLiveData<List<PortrayResultTaskModel>> = tasks

    fun setNeedRefresh(value: Boolean) {
        needRefresh = value
    }

    fun portraitCount(): Int = portraits
    fun getPortraitCount(): Int = portraits
    /**
     * Each pair of getters returns the same value, and the portrait maximum is fixed at 20.
     */
    fun maxPortraitCount(): Int = 20
    fun getMaxPortraitCount(): Int = 20

    fun profileCount(): Int = profiles
    fun setProfileCount(count: Int) {
        profiles = count
    }
    fun maxProfileCount(): Int = 5
    /**
     * Locked only above the maximum: with 5 profiles this is false, with 6 it is true.
     */
    fun isProfileLocked(): Boolean = profiles > maxProfileCount()
}
