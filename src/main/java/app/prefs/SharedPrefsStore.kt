package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.tallerex.kepai.CommonApplication

// 偏好设置助手类
object SharedPrefsStore : KeyValueStore {
    /**
     * The preferences file is named after the app package.
     */
    private var prefs = CommonApplication.getAppContext().getSharedPreferences(
        "${CommonApplication.getAppContext().packageName}",
        Context.MODE_PRIVATE
    )

    /**
     * A single editor is reused for every write, and each put is followed by apply, which writes
     * to disk asynchronously.
     */
    private var editor = prefs?.edit()

    fun getPrefs(): SharedPreferences? = prefs

    fun getEditor(): SharedPreferences.Editor? = editor

    fun putString(key: String, value: String) {
        editor?.putString(key, value)
        editor?.apply()
    }

    fun putInt(key: String, value: Int) {
        editor?.putInt(key, value)
        editor?.apply()
    }

    fun putStringSet(key: String, value: Set<String>) {
        editor?.putStringSet(key, value)
        editor?.apply()
    }

    /**
     * A read error, such as a ClassCastException when the key holds another type, returns
     * defValue.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        var boolean = defValue
        try {
            boolean = getPrefs()?.getBoolean(key, defValue) ?: defValue
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return boolean;
    }

    /**
     * Throws when prefs is null. A missing key yields defValue.
     */
    override fun getString(key: String, defValue: String) = prefs?.getString(key, defValue)!!

    override fun getStringSet(key: String, defValue: Set<String>): Set<String> {
        return try {
            // A copy: the set SharedPreferences returns must not be changed in place, or a later
            // putStringSet of the changed set compares equal and is never written.
            prefs?.getStringSet(key, defValue)?.toMutableSet()
        } catch (e:Throwable) {
            e.printStackTrace()
            defValue
        }!!
    }

    fun putBoolean(key: String, value: Boolean) {
        getEditor()?.putBoolean(key, value)
        getEditor()?.apply()
    }

    // Call forms used by the screens; each reads the property of PrefsDelegates with the same store key.
    fun isVip(): Boolean = isVip

    fun isVip2(): Boolean = isVip

    fun isLogin(): Boolean = isLogin

    fun getUid(): String = uId

    fun getSid(): String = accountId

    fun getAccountId2(): String = accountId
}
