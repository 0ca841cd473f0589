package app.prefs

/**
 * Each property is tied to its key string, and changing a key leaves the value stored under the
 * old one unread.
 */
var SharedPrefsStore.isVip by BooleanPreference("isVip", false)
var SharedPrefsStore.showSwipeUpGuide by BooleanPreference("showSwipeUpGuide", false)
var SharedPrefsStore.showTapGuide by BooleanPreference("showTapGuide", false)
var SharedPrefsStore.autoClearCache by BooleanPreference("autoClearCache", false)
var SharedPrefsStore.searchHistory by StringSetPreferenceDelegate("searchHistory", LinkedHashSet())
var SharedPrefsStore.avatar by StringPreferenceDelegate("avatar", "")
var SharedPrefsStore.name by StringPreferenceDelegate("name", "")
/**
 * The stored key is "Uid", not "uId".
 */
var SharedPrefsStore.uId by StringPreferenceDelegate("Uid", "")
var SharedPrefsStore.orderId by StringPreferenceDelegate("orderId", "")
var SharedPrefsStore.accountId by StringPreferenceDelegate("accountId", "")
var SharedPrefsStore.isLogin by BooleanPreference("isLogin", false)
var SharedPrefsStore.alreadyAgreeTerms by BooleanPreference("alreadyAgreeTerms", false)
