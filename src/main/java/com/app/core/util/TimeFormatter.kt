package com.app.core.util

/** Milliseconds as "mm:ss" (the picker's preview labels). */
object TimeFormatter {
    @JvmStatic
    fun format(ms: Int): String {
        val seconds = (ms.coerceAtLeast(0) + 500) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
