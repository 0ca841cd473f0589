/*
 * KeyboardHelper re-measures on every global layout of the activity's window. It reports the
 * height below the visible frame, with the current orientation, only when that height changes.
 * KeyboardUtils shows or hides the soft keyboard for a view through InputMethodManager. Set the
 * callback before prepare, since prepare's first measure already records the height.
 */
package core.common.app.tools.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/** Tells the height the soft keyboard covers at the bottom of the activity's window (0 when it is hidden). */
class KeyboardHelper(private val activity: Activity) {
    private var listener: ((height: Int, orientation: Int) -> Unit)? = null
    /**
     * Starts at -1, so the first measure, whose height is never below 0, always counts as a
     * change.
     */
    private var last = -1
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { measure() }

    fun setOnKeyboardHeightChanged(listener: (height: Int, orientation: Int) -> Unit) {
        this.listener = listener
    }

    /** Starts listening, once the window is laid out. */
    fun prepare() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        measure()
    }

    fun release() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        listener = null
    }

    private fun measure() {
        val root = activity.window.decorView
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        // Example: a 2400 px decor view whose visible frame ends at 1500 gives 900. coerceAtLeast
        // turns a frame reaching past the view's bottom into 0.
        val height = (root.height - visible.bottom).coerceAtLeast(0)
        if (height != last) {
            last = height
            listener?.invoke(height, activity.resources.configuration.orientation)
        }
    }
}

object KeyboardUtils {
    fun showKeyboard(view: View) {
        // Focus comes first because showSoftInput acts on the view that takes input.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
