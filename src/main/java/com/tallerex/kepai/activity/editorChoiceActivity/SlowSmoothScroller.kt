/*
 * Sets RecyclerView smooth scroll speed to 30 ms per inch of pixels, so at 480 dpi it is 30/480 =
 * 0.0625 ms per pixel.
 */
package com.tallerex.kepai.activity.editorChoiceActivity

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SlowSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 30F / displayMetrics.densityDpi

    }
}
