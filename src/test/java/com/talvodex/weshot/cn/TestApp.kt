package com.talvodex.weshot.cn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import backend.BackendServer
import org.robolectric.Shadows.shadowOf

/** What the tests share: the backend stand-in (one per test JVM) and waiting on the main looper. */
object TestApp {
    /** Base URL of the backend stand-in; started once, before the app's ApiClientFactory is first used. */
    val backendUrl: String by lazy {
        System.getProperty(BackendServer.URL_PROPERTY) ?: BackendServer.start(0).baseUrl()
            .also { System.setProperty(BackendServer.URL_PROPERTY, it) }
    }

    /** Runs the main looper (and its delayed tasks) until [done] holds; background threads go on meanwhile. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    fun dump(v: View, indent: String = "", out: StringBuilder = StringBuilder()): StringBuilder {
        val text = (v as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        val id = if (v.id > 0) try { " #" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        out.append("$indent${v.javaClass.simpleName}$id [${v.left},${v.top}-${v.right},${v.bottom}]${if (v.isShown) "" else " hidden"}$text\n")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ", out)
        return out
    }
}
