/*
 * Horizontal scroll view that passes every scroll offset change to an optional listener, after the
 * platform has handled the change.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import customviews.listeners.RecordBoundsListener

/**
 * 带滑动事件监听的 HorizontalScrollView
 */

class KePaiHrizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    /**
     * While null, changes are not passed on.
     */
    var scrollChange: RecordBoundsListener? = null

    // 监听滑动事件
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Offsets arrive in the order received: new left, new top, old left, old top.
        scrollChange?.onBoundsChanged(l, t, oldl, oldt)
    }
}
