/*
 * Gives the app's many names for session, purchase and screen-state values as typed properties and
 * functions on SharedPrefsStore. IntPreference and LongPreference are property delegates: a read
 * asks the store's SharedPreferences for the key, falling back to the default, and a write goes
 * back through the store. The Boolean and String delegates fill the same role for their types.
 * Many properties here only forward to another property, so a write through any of those names
 * changes what all the others read.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * The session and settings values of the other versions' screens, on the one store
 * (SharedPrefsStore). Their names for the store (UserSession, UserSessionStore, UserPrefs,
 * PermissionUtils, PrefsKeys ...) are import aliases of SharedPrefsStore; a value with several
 * names reads and writes one key.
 */
class IntPreference(private val key: String, private val defaultValue: Int = 0) {
    /**
     * Returns defaultValue both when the key is unset and when getPrefs() returns null, so
     * brandType reads 0 in either case.
     */
    operator fun getValue(thisRef: SharedPrefsStore, property: KProperty<*>): Int =
        thisRef.getPrefs()?.getInt(key, defaultValue) ?: defaultValue

    /**
     * Writes through the store's putInt, the same call PrefsKeys.setFirstValue uses, so both
     * routes store to one key.
     */
    operator fun setValue(thisRef: SharedPrefsStore, property: KProperty<*>, value: Int) =
        thisRef.putInt(key, value)
}

class LongPreference(private val key: String, private val defaultValue: Long = 0L) {
    operator fun getValue(thisRef: SharedPrefsStore, property: KProperty<*>): Long =
        thisRef.getPrefs()?.getLong(key, defaultValue) ?: defaultValue

    operator fun setValue(thisRef: SharedPrefsStore, property: KProperty<*>, value: Long) {
        // apply() updates the in-memory value at once and saves to disk in the background. If
        // getEditor() returns null, the write is dropped without an error.
        thisRef.getEditor()?.putLong(key, value)?.apply()
    }
}

/**
 * Null whenever getPrefs() is null.
 */
val SharedPrefsStore.preferences: SharedPreferences?
    get() = getPrefs()

// the account: sid is the accountId key, the WeChat uid the "Uid" key
var SharedPrefsStore.sid: String
    get() = accountId
    set(value) { accountId = value }
/**
 * sid, sessionId and accountId are three names for one stored value.
 */
var SharedPrefsStore.sessionId: String
    get() = accountId
    set(value) { accountId = value }
var SharedPrefsStore.wechatUid: String
    get() = uId
    set(value) { uId = value }
/**
 * False for an empty uid and true for any non-empty text.
 */
val SharedPrefsStore.hasWechatUid: Boolean
    get() = uId.isNotEmpty()
var SharedPrefsStore.privacyAgreed: Boolean
    get() = alreadyAgreeTerms
    set(value) { alreadyAgreeTerms = value }

// the second main screen
var SharedPrefsStore.brandInitialized by BooleanPreference("brandInitialized", false)
var SharedPrefsStore.brandType by IntPreference("brandType")
var SharedPrefsStore.entranceShown by BooleanPreference("entranceShown", false)
var SharedPrefsStore.firstRunTasksDone by BooleanPreference("firstRunTasksDone", false)
var SharedPrefsStore.bannerCover by StringPreferenceDelegate("bannerCover", "")
var SharedPrefsStore.privacyPopupId by IntPreference("privacyPopupId")
var SharedPrefsStore.suggestDialogShown by BooleanPreference("suggestDialogShown", false)
/** Milliseconds. */
var SharedPrefsStore.suggestShownTime by LongPreference("suggestShownTime")
/** Seconds, as get_user_info gives it. */
var SharedPrefsStore.vipExpireTime by LongPreference("vipExpireTime")
var SharedPrefsStore.purchaseBrand by IntPreference("purchaseBrand")
var SharedPrefsStore.pendingBrand by IntPreference("pendingBrand")
var SharedPrefsStore.orderProductId by StringPreferenceDelegate("orderProductId", "")
/**
 * A key of its own, apart from priceText. setOrderPrice, price and currentOrderPackageAmount write
 * priceText, so they do not change orderPrice.
 */
var SharedPrefsStore.orderPrice by StringPreferenceDelegate("orderPrice", "")
/**
 * The only Boolean default of true in this file. Until something writes false, readers see the
 * entrance as needed.
 */
var SharedPrefsStore.needsEntrance by BooleanPreference("needsEntrance", true)
// the three values the splash stores from the server config (PrefsKeys.setFirstValue ...)
var SharedPrefsStore.userType by IntPreference("firstValue")
/**
 * userRegion and userTier follow the same pattern on secondValue and thirdValue. Each reads 0
 * until those keys are written.
 */
var SharedPrefsStore.userRegion by IntPreference("secondValue")
var SharedPrefsStore.userTier by IntPreference("thirdValue")

// faces and purchases of the face screens
var SharedPrefsStore.lastAvatarPath by StringPreferenceDelegate("lastAvatarPath", "")
var SharedPrefsStore.avatarPath: String
    get() = lastAvatarPath
    set(value) { lastAvatarPath = value }
/**
 * Turns a stored "" into null and a set null back into "". For example, after savedFacePath =
 * null, lastAvatarPath reads "" and savedFacePath reads null.
 */
var SharedPrefsStore.savedFacePath: String?
    get() = lastAvatarPath.ifEmpty { null }
    set(value) { lastAvatarPath = value ?: "" }
var SharedPrefsStore.isHintShown by BooleanPreference("isHintShown", false)
var SharedPrefsStore.canTakePhoto by BooleanPreference("canTakePhoto", false)
var SharedPrefsStore.avatarTipShown by BooleanPreference("avatarTipShown", false)
var SharedPrefsStore.tutorialShown by BooleanPreference("tutorialShown", false)
var SharedPrefsStore.saveCount by IntPreference("saveCount")
var SharedPrefsStore.purchaseSource by StringPreferenceDelegate("purchaseSource", "")
var SharedPrefsStore.purchaseTag by IntPreference("purchaseTag")
var SharedPrefsStore.purchaseTemplate by StringPreferenceDelegate("purchaseTemplate", "")
var SharedPrefsStore.purchaseTime by StringPreferenceDelegate("purchaseTime", "")
var SharedPrefsStore.productName by StringPreferenceDelegate("productName", "")
var SharedPrefsStore.productPrice by StringPreferenceDelegate("productPrice", "")

// the order being paid: 1 in loginFlag (needSuccess, pendingFlag) = open the result after pay
var SharedPrefsStore.loginFlag by IntPreference("loginFlag")
var SharedPrefsStore.needSuccess: Int
    get() = loginFlag
    set(value) { loginFlag = value }
var SharedPrefsStore.payType by IntPreference("payType")
var SharedPrefsStore.goodsId by StringPreferenceDelegate("goodsId", "")
/**
 * goodsId is also written by setBuyType, setOrderGoodsId and initOrderInfo, so all of them change
 * what this returns.
 */
var SharedPrefsStore.currentOrderPackageId: String
    get() = goodsId
    set(value) { goodsId = value }
var SharedPrefsStore.priceText by StringPreferenceDelegate("priceText", "")
var SharedPrefsStore.price: String
    get() = priceText
    set(value) { priceText = value }
/**
 * A second name for priceText, beside price.
 */
var SharedPrefsStore.currentOrderPackageAmount: String
    get() = priceText
    set(value) { priceText = value }

// call forms as functions on the store
@JvmName("setVipOf") fun SharedPrefsStore.setVip(value: Boolean) { isVip = value }
@JvmName("setOrderIdOf") fun SharedPrefsStore.setOrderId(value: String) { orderId = value }
fun SharedPrefsStore.setBuyType(value: String) { goodsId = value }
@JvmName("setOrderGoodsIdOf") fun SharedPrefsStore.setOrderGoodsId(value: String) { goodsId = value }
@JvmName("setOrderPriceOf") fun SharedPrefsStore.setOrderPrice(value: String) { priceText = value }
/**
 * Sets the order's three values in one call. goodsId and priceText are the keys that
 * currentOrderPackageId and currentOrderPackageAmount read.
 */
fun SharedPrefsStore.initOrderInfo(orderId: String, goodsId: String, price: String) {
    this.orderId = orderId
    this.goodsId = goodsId
    this.priceText = price
}
@JvmName("setPurchaseSourceOf") fun SharedPrefsStore.setPurchaseSource(value: String) { purchaseSource = value }
@JvmName("setPurchaseTagOf") fun SharedPrefsStore.setPurchaseTag(value: Int) { purchaseTag = value }
@JvmName("setPurchaseTemplateOf") fun SharedPrefsStore.setPurchaseTemplate(value: String) { purchaseTemplate = value }
@JvmName("setLastAvatarPathOf") fun SharedPrefsStore.setLastAvatarPath(value: String) { lastAvatarPath = value }
/**
 * Differs from the lastAvatarPath property: with nothing stored, the property reads "" while this
 * function returns null.
 */
fun SharedPrefsStore.lastAvatarPath(): String? = savedFacePath
@JvmName("getAvatarPathOf") fun SharedPrefsStore.getAvatarPath(): String? = savedFacePath
@JvmName("setAvatarPathOf") fun SharedPrefsStore.setAvatarPath(value: String) { lastAvatarPath = value }
fun SharedPrefsStore.saveProductName(value: String) { productName = value }
fun SharedPrefsStore.saveProductPrice(value: String) { productPrice = value }
/**
 * Same loginFlag key as needSuccess, so setPendingFlag(1) also makes needSuccess read 1.
 */
fun SharedPrefsStore.getPendingFlag(): Int = loginFlag
fun SharedPrefsStore.setPendingFlag(value: Int) { loginFlag = value }
@JvmName("setSaveCountOf") fun SharedPrefsStore.setSaveCount(value: Int) { saveCount = value }
