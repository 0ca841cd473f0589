/*
 * FrameLayout placed around one scrollable child inside a ViewPager2, deciding per gesture whether
 * the pager may take the touch. It only acts when the child can scroll either way along the
 * pager's orientation. On ACTION_DOWN it blocks ancestor interception. Once a move passes touch
 * slop, it keeps blocking if the child can scroll the way the finger moves and releases the pager
 * if not. requestDisallowInterceptTouchEvent travels up the parent chain, so the flag reaches the
 * pager. Its own intercept result is always the FrameLayout default.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * 嵌套viewPager2 可左右滑动 FrameLayout
 */
class NestedScrollableHost : FrameLayout {
    /**
     * Distance in pixels a touch must move before it counts as a drag, scaled for the device
     * density.
     */
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Only the first child is ever checked for scrollability.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the view parents. It returns null if it reaches a parent that is not a View before
     * finding a ViewPager2.
     */
    private val parentViewPager: ViewPager2? get() {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
                v = v.parent as? View
        }
        return v as? ViewPager2
    }

    private fun canScrollInDirection(direction: Int, delta: Float): Boolean {
        // Dragging toward positive x or y moves content the other way, hence the negated sign. A
        // delta of 12 checks canScroll(-1), a delta of -12 checks canScroll(1), and a delta of 0
        // checks direction 0.
        val mul = -Math.signum(delta).toInt()
        return when (direction) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(mul) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(mul) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        // With no ViewPager2 above, orientation is null and the whole block is skipped.
        val orientation = parentViewPager?.orientation
        if (orientation!=null && (canScrollInDirection(orientation, -1f) || canScrollInDirection(
                orientation,
                1f
            ))
        ) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    // 当前View可以滑动，则父级View不能拦截事件
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - downX
                    val dy = ev.y - downY
                    // The axis along the pager is halved, so crossing the slop needs twice the
                    // movement there. Example: slop 16 with a horizontal pager: dx 24 scales to 12
                    // and fails, while dy 20 passes. The scroll check that follows still uses dx
                    // only.
                    val scaledDx = Math.abs(dx) * if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) .5f else 1f
                    val scaledDy = Math.abs(dy) * if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) 1f else .5f

                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        if (canScrollInDirection(
                                orientation,
                                if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) dx else dy
                            )
                        ) {
                            // 当前View可以滑动，则父级View不能拦截事件
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // The child cannot move this way, so the pager is free to intercept
                            // and page.
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }

                else -> {}
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
