/*
 * Each delete call sends one request on the io scheduler and delivers its outcome on the main
 * thread into a LiveData that callers only read; the pending requests are held in the composite so
 * clearing the ViewModel drops them before they report.
 */
package lg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import com.tallerex.kepai.models.ProfileModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** PortrayCenter's profile deletion: asks the backend and tells whether it went through. */
class PortrayCenterViewModel : ViewModel() {
    private val deleted = MutableLiveData<Boolean>()
    private val running = CompositeDisposable()

    fun deleteResult(): LiveData<Boolean> = deleted

    fun deleteProfile(profile: ProfileModel) {
        // A failed request posts false, the same value as a response whose success() is false, so
        // the observer gets one boolean for both cases.
        running.add(
            ApiClientFactory.api.deleteProfile(mapOf("id" to profile.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ deleted.value = it.success() }, { deleted.value = false })
        )
    }

    override fun onCleared() {
        running.clear()
    }
}
