package com.talvodex.weshot.cn

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.tallerex.kepai.activity.main.MainActivity
import com.tallerex.kepai.activity.splashactivity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the tests share: the backend stand-in (one per test JVM) and waiting on the main looper. */
object TestApp {
    /** Base URL of the backend stand-in; started once, before the app's ApiClientFactory is first used. */
    val backendUrl: String by lazy {
        System.getProperty(BackendServer.URL_PROPERTY) ?: BackendServer.start(0).baseUrl()
            .also { System.setProperty(BackendServer.URL_PROPERTY, it) }
    }

    /** The program's start: the launcher's splash opens the main screen, whose terms dialog is agreed to. */
    fun openMain(): MainActivity {
        backendUrl
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        waitFor("the splash to open main") { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_agree)?.performClick()
        return main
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

    /** A finger's tap on the middle of [v], through its window: whatever lies on top there takes it, and a disabled view none. */
    fun tap(v: View) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            v.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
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
