package app.net

import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.uId
import com.tallerex.kepai.models.ApiResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The collections' calls: the signed-in user's uid and sid with the given fields. */
fun userForm(vararg fields: Pair<String, Any>): Map<String, Any> =
    mapOf<String, Any>("uid" to SharedPrefsStore.uId, "sid" to SharedPrefsStore.accountId) + fields

/** Runs the call on io and answers on the main thread: [onData] with a 200's data, else [onError] with the message. */
fun <T> Observable<ApiResponse<T>>.answer(onError: (String) -> Unit, onData: (T?) -> Unit): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        { if (it.success()) onData(it.data) else onError(it.message) },
        { onError(it.localizedMessage ?: it.toString()) })

/** Tells the backend a face swap starts on the template (the hot-image preview; its answer is not needed). */
fun KePaiApi.reportGenerate(productId: String): Disposable =
    reportGenerateCount(mapOf("product_id" to productId)).answer({}) {}
