package wh

/** Page events of a snapping RecyclerView (PreviewPortrayTask). */
interface PageChangeListener {
    fun onPageSelected(position: Int)

    fun onPageScrolled(position: Int)

    fun onScrollStopped()
}
