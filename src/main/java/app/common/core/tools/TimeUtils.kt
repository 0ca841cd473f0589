package app.common.core.tools

/** The show case's unit of time between column updates: one day. */
class TimeUtils private constructor() {
    fun intervalMillis(): Long = 24L * 60 * 60 * 1000

    companion object {
        @JvmStatic
        val instance = TimeUtils()
    }
}
