/*
 * Declares the app's settings as extension properties on SharedPrefsStore, each delegated to an
 * object bound to one store key, with further properties that only forward to them. A
 * BooleanPreference keeps no value of its own, so reading or writing any of these names goes to
 * the store under the key. The same delegate types are also exposed as plain fields for Java, and
 * an array of property references lists the properties by position. Two names that share a key
 * always see the same stored value.
 */
package app.prefs

import kotlin.reflect.KProperty

/**
 * A default of false makes a missing key read as false, and assigning the value already stored
 * writes nothing.
 */
var SharedPrefsStore.isVip by BooleanPreference("isVip", false)
var SharedPrefsStore.showSwipeUpGuide by BooleanPreference("showSwipeUpGuide", false)
var SharedPrefsStore.showTapGuide by BooleanPreference("showTapGuide", false)
var SharedPrefsStore.autoClearCache by BooleanPreference("autoClearCache", false)
var SharedPrefsStore.searchHistory by StringSetPreferenceDelegate("searchHistory", LinkedHashSet())
var SharedPrefsStore.avatar by StringPreferenceDelegate("avatar", "")
var SharedPrefsStore.name by StringPreferenceDelegate("name", "")
/**
 * The store key is spelled "Uid", unlike the property name; uidDelegate below uses the same
 * spelling to reach this value.
 */
var SharedPrefsStore.uId by StringPreferenceDelegate("Uid", "")
var SharedPrefsStore.orderId by StringPreferenceDelegate("orderId", "")
var SharedPrefsStore.accountId by StringPreferenceDelegate("accountId", "")
var SharedPrefsStore.isLogin by BooleanPreference("isLogin", false)
var SharedPrefsStore.alreadyAgreeTerms by BooleanPreference("alreadyAgreeTerms", false)

/**
 * The other names the screens use. Each reads and writes the same store key as the property it
 * names, so no value is kept twice.
 */
var SharedPrefsStore.isVip2: Boolean
    get() = isVip
    set(value) { isVip = value }
/**
 * A Kotlin property named isVip2 gets a JVM getter named isVip2 taking the store, the same
 * signature as this function. Renaming it to isVip2Of keeps the two from clashing, and Java calls
 * it under that name.
 */
@JvmName("isVip2Of")
fun isVip2(store: SharedPrefsStore): Boolean = store.isVip
var SharedPrefsStore.isLogin2: Boolean
    get() = isLogin
    set(value) { isLogin = value }
var SharedPrefsStore.isLoggedIn: Boolean
    get() = isLogin
    set(value) { isLogin = value }
var SharedPrefsStore.agreeTermsFlag: Boolean
    get() = alreadyAgreeTerms
    set(value) { alreadyAgreeTerms = value }
var SharedPrefsStore.searchHistory2: Set<String>
    get() = searchHistory
    set(value) { searchHistory = value }
var SharedPrefsStore.swipeUpGuideFlag: Boolean
    get() = showSwipeUpGuide
    set(value) { showSwipeUpGuide = value }
var SharedPrefsStore.tapGuideFlag: Boolean
    get() = showTapGuide
    set(value) { showTapGuide = value }
var SharedPrefsStore.autoClearCacheFlag: Boolean
    get() = autoClearCache
    set(value) { autoClearCache = value }
/**
 * It has no setter, so assignments must go through uId.
 */
val SharedPrefsStore.uid: String
    get() = uId

/**
 * Delegates for the Java callers, on the keys of the properties above.
 */
@JvmField val guideShownDelegate = BooleanPreference("showSwipeUpGuide", false)
@JvmField val searchHistory2Delegate = StringSetPreferenceDelegate("searchHistory", LinkedHashSet())
@JvmField val avatarDelegate = StringPreferenceDelegate("avatar", "")
@JvmField val nicknameDelegate = StringPreferenceDelegate("name", "")
@JvmField val uidDelegate = StringPreferenceDelegate("Uid", "")
@JvmField val orderIdDelegate = StringPreferenceDelegate("orderId", "")
@JvmField val sidDelegate = StringPreferenceDelegate("accountId", "")
@JvmField val agreeTermsDelegate = BooleanPreference("alreadyAgreeTerms", false)
/**
 * This is the same object as agreeTermsDelegate, so both use the "alreadyAgreeTerms" key.
 */
@JvmField val webviewFlagDelegate = agreeTermsDelegate

/**
 * The properties by their place in the original delegate table, which the Java callers index
 * (2, 3, 4, 6, 9, 11, 12, 13, 15); the other places hold aliases.
 */
@JvmField val delegatedProperties: Array<KProperty<Any>> = arrayOf(
    SharedPrefsStore::isLoggedIn, SharedPrefsStore::agreeTermsFlag, SharedPrefsStore::showSwipeUpGuide,
    SharedPrefsStore::showTapGuide, SharedPrefsStore::autoClearCache, SharedPrefsStore::isLogin2,
    SharedPrefsStore::searchHistory, SharedPrefsStore::searchHistory2, SharedPrefsStore::avatar,
    SharedPrefsStore::name, SharedPrefsStore::swipeUpGuideFlag, SharedPrefsStore::uId,
    SharedPrefsStore::orderId, SharedPrefsStore::accountId, SharedPrefsStore::autoClearCacheFlag,
    SharedPrefsStore::alreadyAgreeTerms
)
/**
 * This is the same array reference, so a change to an element through either name shows in both.
 */
@JvmField val preferenceProperties = delegatedProperties
