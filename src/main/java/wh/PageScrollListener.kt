/*
 * Reports a page only when scrolling settles. When the scroll state becomes idle, it asks the
 * SnapHelper for the snapped view and maps it to an adapter position. That position is kept in
 * current, so the same page is not reported twice.
 */
package wh

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** Turns a snapping RecyclerView's scroll into page events: the snapped page when the scroll stops. */
class PageScrollListener(private val snapHelper: SnapHelper, private val listener: PageChangeListener) :
    RecyclerView.OnScrollListener() {
    /**
     * Starts at NO_POSITION, so the first settled page is always reported. onPageScrolled passes
     * this value, which is -1 until then.
     */
    private var current = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val manager = recyclerView.layoutManager ?: return
        val view = snapHelper.findSnapView(manager)
        val position = if (view == null) RecyclerView.NO_POSITION else manager.getPosition(view)
        if (position != RecyclerView.NO_POSITION && position != current) {
            current = position
            listener.onPageSelected(position)
        }
        // Fires on every idle, even when the page is unchanged or no view snapped.
        listener.onScrollStopped()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        listener.onPageScrolled(current)
    }
}
