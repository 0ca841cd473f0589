/*
 * Wraps ViewPager so that swiping can be switched on or off through canScroll.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrsSet: AttributeSet?) : ViewPager(context, attrsSet) {
    /**
     * Starts false, and while it is false both handlers return false without calling super, so
     * touches never start a drag.
     */
    var canScroll = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return canScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return canScroll && super.onTouchEvent(ev)
    }
}
