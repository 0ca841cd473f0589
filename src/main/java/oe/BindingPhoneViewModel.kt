package oe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.accountForm
import com.tallerex.kepai.models.ApiResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import yd.UserViewModels

/**
 * Binding a phone by SMS code (BindingPhoneNumberFullScreenActivity, BindingPhoneNumberActivity). Each result is
 * (1, message) when the backend accepted the call, else (0, the backend's message).
 */
class BindingPhoneViewModel : ViewModel() {
    private val sendCode = MutableLiveData<Pair<Int, String>>()
    private val verify = MutableLiveData<Pair<Int, String>>()
    private val bind = MutableLiveData<Pair<Int, String>>()
    private val calls = CompositeDisposable()

    fun sendCodeResult(): LiveData<Pair<Int, String>> = sendCode
    fun verifyResult(): LiveData<Pair<Int, String>> = verify
    fun bindPhoneResult(): LiveData<Pair<Int, String>> = bind

    /** Mode 1 sends a code to [phone]; modes 2 and 3 (no phone) to the phone the account has. */
    fun sendVerifyCode(phone: String?, mode: Int) =
        call(ApiClientFactory.api.sendVerifyCode(accountForm("phone" to (phone ?: ""), "mode" to mode)), sendCode) {}

    /** Mode 1 binds [phone] with the code; modes 2 and 3 check the code sent to the account's phone. */
    fun submitVerifyCode(phone: String?, code: String, mode: Int) {
        if (mode == 1 && phone != null) bind(phone, code, mode, verify)
        else call(ApiClientFactory.api.verifyCode(accountForm("code" to code, "mode" to mode)), verify) {}
    }

    fun bindPhone(phone: String, code: String, mode: Int) = bind(phone, code, mode, bind)

    /** A bound phone comes back in the user's login model, which the account page shows. */
    private fun bind(phone: String, code: String, mode: Int, result: MutableLiveData<Pair<Int, String>>) =
        call(ApiClientFactory.api.bindPhone(accountForm("phone" to phone, "code" to code, "mode" to mode)), result) {
            UserViewModels.updateLoginModel(it)
        }

    private fun <T> call(request: Observable<ApiResponse<T>>, result: MutableLiveData<Pair<Int, String>>, onOk: (T?) -> Unit) {
        calls.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.success()) onOk(it.data)
            result.value = (if (it.success()) 1 else 0) to it.message
        }, { result.value = 0 to (it.message ?: "网络错误") }))
    }

    override fun onCleared() = calls.dispose()
}
