package app.prefs

/**
 * Preference is a string set preference.
 */
class StringSetPreferenceDelegate(key: String,
                                  defaultValue: Set<String>? = null,
                                  onReadValue: (thisRef: Any, value: Set<String>) -> Unit = { _, _ -> },
                                  val onWriteValue: (thisRef: Any, oldValue: Set<String>, newValue: Set<String>) -> Unit = { _, _, _ -> })
    : StringSetPreference(key, defaultValue, onReadValue)
