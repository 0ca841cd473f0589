package app.common

import android.util.Log

/**
 * Event logging for the app's named events. No analytics service is named in the app, so each
 * event with its parameters goes to the log.
 */
object Analytics {
    @JvmField
    val instance: Analytics = this

    fun logEvent(name: String, params: Map<String, String>? = null) {
        Log.i("Analytics", if (params.isNullOrEmpty()) name else "$name $params")
    }

    fun trackEvent(name: String, params: Map<String, String>? = null) = logEvent(name, params)

    fun track(name: String) = logEvent(name)

    fun pushOpenApp(type: String) = logEvent("pushOpenApp", mapOf("type" to type))
}
