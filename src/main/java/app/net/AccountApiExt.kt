package app.net

import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.uId
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.WXLoginModel
import io.reactivex.Observable

// account: the account screens' calls carry the session (uid, sid) the backend knows the user by

/** The form of an account call: the session's uid and sid, then [fields]. */
fun accountForm(vararg fields: Pair<String, Any>): Map<String, Any> =
    mapOf<String, Any>("uid" to SharedPrefsStore.uId, "sid" to SharedPrefsStore.accountId) + fields

/** The account page's `logout(map)`: logs this session out at the backend. */
fun KePaiApi.logout(params: MutableMap<String, Any>): Observable<ApiResponse<WXLoginModel>> =
    logoutUser(accountForm() + params)
