package ih

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.answer
import app.net.userForm
import com.tallerex.kepai.models.UserJobModel
import hi.ActivityHelper

/** The ranked works of a digg-rank activity, page by page, and likes. */
class SelfieRankViewModel : ViewModel() {
    val jobList = MutableLiveData<List<UserJobModel>>()
    val refreshFinished = MutableLiveData<Int?>()
    /** The ranking's screen ends loading with "no more data" when this is true: it carries the backend's `finish`. */
    val hasMore = MutableLiveData<Boolean>()
    private var page = 1

    fun loadFirst(activityId: String) = load(activityId, 1)

    fun loadMore(activityId: String) = load(activityId, page + 1)

    private fun load(activityId: String, next: Int) {
        ApiClientFactory.api.challengeTopList(userForm("activity_id" to activityId, "page" to next)).answer({
            refreshFinished.value = 0
            hasMore.value = false
        }) {
            page = next
            val list = it?.list ?: emptyList()
            jobList.value = if (next == 1) list else (jobList.value ?: emptyList()) + list
            refreshFinished.value = 1
            hasMore.value = it?.finish ?: true
        }
    }

    fun digg(jobId: String, activityId: String) {
        ApiClientFactory.api.diggJob(userForm("job_id" to jobId, "activity_id" to activityId))
            .answer({ ActivityHelper.showToast(it) }) {}
    }
}
