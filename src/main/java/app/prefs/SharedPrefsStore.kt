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

    // The other versions' call forms, where this store is named UserSession / UserSessionStore /
    // PermissionUtils / PrefsKeys (import aliases) and passed to itself. Keys: SessionPrefs.kt.
    fun preferences(): SharedPreferences? = prefs

    fun isUnlocked(): Boolean = isVip

    fun hasCameraPermission(): Boolean = hasPermission(android.Manifest.permission.CAMERA)

    fun hasPermission(permission: String): Boolean = CommonApplication.getAppContext()
        .checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED

    fun isVip(store: SharedPrefsStore): Boolean = store.isVip

    fun setVip(store: SharedPrefsStore, value: Boolean) { store.isVip = value }

    fun getUid(store: SharedPrefsStore): String = store.uId

    fun getUserId(store: SharedPrefsStore): String = store.uId

    fun getSid(store: SharedPrefsStore): String = store.accountId

    fun setPayType(store: SharedPrefsStore, value: Int) { store.payType = value }

    fun setOrderId(store: SharedPrefsStore, value: String) { store.orderId = value }

    fun setGoodsId(store: SharedPrefsStore, value: String) { store.goodsId = value }

    fun setPriceText(store: SharedPrefsStore, value: String) { store.priceText = value }

    fun isAvatarTipShown(store: SharedPrefsStore): Boolean = store.avatarTipShown

    fun setAvatarTipShown(store: SharedPrefsStore, value: Boolean) { store.avatarTipShown = value }

    fun isTutorialShown(store: SharedPrefsStore): Boolean = store.tutorialShown

    fun setTutorialShown(store: SharedPrefsStore, value: Boolean) { store.tutorialShown = value }

    /** The device's country (its locale's), as the guide videos are keyed. */
    fun countryOf(store: SharedPrefsStore): String = java.util.Locale.getDefault().country

    fun canTakePhoto(store: SharedPrefsStore): Boolean = store.canTakePhoto

    fun saveBoolean(store: SharedPrefsStore, value: Boolean) { store.canTakePhoto = value }

    fun getLastAvatarPath(store: SharedPrefsStore): String? = store.savedFacePath

    fun setLastAvatarPath(store: SharedPrefsStore, value: String) { store.lastAvatarPath = value }

    fun setPurchaseSource(store: SharedPrefsStore, value: String) { store.purchaseSource = value }

    fun setPurchaseTime(store: SharedPrefsStore, value: String) { store.purchaseTime = value }

    /** The key under which the A/B group of the avatar test is kept. */
    val abGroupKey = "abGroup"

    fun getAbGroup(key: String): Int = prefs?.getInt(key, 0) ?: 0

    // BaseActivityWithPurchase's forms: a login that the server ended (401) is "expired".
    fun isLoginExpired(store: SharedPrefsStore): Boolean = store.getBoolean("loginExpired", false)

    fun setLoggedIn(store: SharedPrefsStore, value: Boolean) {
        store.isLogin = value
        store.putBoolean("loginExpired", false)
    }

    fun setVipExpireTime(store: SharedPrefsStore, value: Long) { store.vipExpireTime = value }

    /** Which purchase page the server's A/B config picked (VIPpage1..3). */
    fun getCurrentConfig(store: SharedPrefsStore): String = store.getPrefs()?.getString("currentConfig", "") ?: ""
}
