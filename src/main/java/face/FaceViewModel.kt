package face

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.answer
import app.net.userForm
import app.prefs.SharedPrefsStore
import app.prefs.preferences
import com.google.gson.Gson
import com.tallerex.kepai.models.UserJobModel
import hi.ActivityHelper

/** The user-picture screen's works: the current work, the activity's work list page by page, likes and the submit of a new work. */
class FaceViewModel : ViewModel() {
    private val currentJob = MutableLiveData<UserJobModel>()
    private val jobList = MutableLiveData<List<UserJobModel>>()
    private val refreshFinish = MutableLiveData<Boolean>()
    private val loadMoreFinish = MutableLiveData<Boolean>()
    private val exportResult = MutableLiveData<Triple<String, String, Boolean>>()
    private var page = 0

    fun currentJobLive() = currentJob
    fun jobListLive() = jobList
    fun refreshFinishLive() = refreshFinish
    /** true when the list has no more pages. */
    fun loadMoreFinishLive() = loadMoreFinish
    /** (work URL, job id or the error message, success). */
    fun exportResultLive() = exportResult

    fun refreshJobs(jobId: String, activityId: String) = load(jobId, activityId, 1)

    fun loadMoreJobs(jobId: String, activityId: String) = load(jobId, activityId, page + 1)

    private fun load(jobId: String, activityId: String, next: Int) {
        ApiClientFactory.api.challengeJobDetail(userForm("job_id" to jobId, "activity_id" to activityId, "page" to next)).answer({
            refreshFinish.value = false
            loadMoreFinish.value = false
            ActivityHelper.showToast(it)
        }) {
            page = next
            val list = (if (next == 1) emptyList() else jobList.value ?: emptyList()) + (it?.job_list ?: emptyList())
            jobList.value = list
            // the work the screen was opened with becomes the current one once it is in the list
            if (currentJob.value == null) (list.firstOrNull { job -> job.job_id == jobId } ?: list.firstOrNull())?.let { job -> currentJob.value = job }
            refreshFinish.value = true
            loadMoreFinish.value = it?.finish ?: true
        }
    }

    fun diggJob(jobId: String, activityId: String) {
        ApiClientFactory.api.diggJob(userForm("job_id" to jobId, "activity_id" to activityId)).answer({ ActivityHelper.showToast(it) }) {}
    }

    /** Submits [url] (the face-swap result) as the user's work on [job]'s template; the template's last work is remembered. */
    fun submitResult(url: String, job: UserJobModel, activityId: String) {
        ApiClientFactory.api.submitJob(userForm("url" to url, "template_id" to (job.template_id ?: ""), "activity_id" to activityId))
            .answer({ exportResult.value = Triple(url, it, false) }) {
                val jobId = it?.get("job_id") ?: ""
                SharedPrefsStore.preferences?.edit()?.putString(job.template_id, Gson().toJson(UserJobModel(job.template_id, jobId)))?.apply()
                exportResult.value = Triple(url, jobId, true)
            }
    }
}
