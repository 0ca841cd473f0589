/*
 * Sends one account deletion request on an I/O thread and posts the outcome on the main thread as
 * a code and message pair. The stored login and VIP flags are cleared only when the backend
 * reports success.
 */
package account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.accountForm
import app.prefs.SharedPrefsStore
import app.prefs.isLogin
import app.prefs.isVip
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Account deletion (DestroyAccountActivity): destroyResult is (1, message) once the backend deleted it, else (0, its message). */
class DestroyAccountViewModel : ViewModel() {
    val destroyResult = MutableLiveData<Pair<Int, String>>()
    private val calls = CompositeDisposable()

    fun destroyAccount() {
        calls.add(ApiClientFactory.api.destroyAccount(accountForm())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.success()) {
                    // the account is gone, and its login with it
                    SharedPrefsStore.isLogin = false
                    SharedPrefsStore.isVip = false
                }
                destroyResult.value = (if (it.success()) 1 else 0) to it.message
            }, { destroyResult.value = 0 to (it.message ?: "网络错误") }))
    }

    /**
     * Disposing the shared container cancels any request still running when the ViewModel is
     * cleared, so its callbacks no longer post.
     */
    override fun onCleared() = calls.dispose()
}
