/*
 * NestedScrollView that moves itself before its nested scrolling child during pre-scroll, so the
 * outer content scrolls fully out of view before an inner list takes over. Scrolling back up, the
 * outer view moves only once the inner views are at their top.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.weshot.cn.R

/**
 * 解决RecyclerView的嵌套滑动NestedScrollView+RecyclerView
 */

class NestedScrollLayout : NestedScrollView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Largest scrollY this view can reach: child height minus viewport height. Downward drags
        // are taken while scrollY is below it.
        val contentHeight = getChildAt(0).height - height
        val downCanScroll = dy > 0 && scrollY < contentHeight
        // When target holds a RecyclerView with id swipe_target, upward scrolling also waits until
        // that list is at its top, not just target itself.
        val recyclerView = target.findViewById<RecyclerView?>(R.id.swipe_target)
        if (recyclerView != null) {
            val upCanScroll =
                dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)
                        && !recyclerView.canScrollVertically(-1)
            if (downCanScroll || upCanScroll) {
                // Scrolls the outer view and marks the whole dy as consumed, so the child gets no
                // vertical delta for this step.
                scrollBy(0, dy)
                consumed[1] = dy
            }
        } else {
            val upCanScroll =
                dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)
            if (downCanScroll || upCanScroll) {
                scrollBy(0, dy)
                consumed[1] = dy
            }
        }
    }

    /**
     * 拦截事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While the view sits at scrollY 0, even a drag the base class would intercept goes to the
        // children.
        val isIntercept = super.onInterceptTouchEvent(ev)
        //未滚动时不拦截事件
        return isIntercept && scrollY != 0
    }
}
