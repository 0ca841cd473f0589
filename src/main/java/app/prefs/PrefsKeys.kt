package app.prefs

/**
 * The three Int values the splash stores from the server config (3, 5, 7 or all 0).
 */
object PrefsKeys

fun PrefsKeys.setFirstValue(value: Int) = SharedPrefsStore.putInt("firstValue", value)

fun PrefsKeys.setSecondValue(value: Int) = SharedPrefsStore.putInt("secondValue", value)

fun PrefsKeys.setThirdValue(value: Int) = SharedPrefsStore.putInt("thirdValue", value)
