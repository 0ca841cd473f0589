package com.app.core.widget

/** What a centre-snapping list reports (editor's choice): a new snapped position, a drag started, a scroll's position. */
interface SnapCallback {
    fun onPositionSelected(position: Int)
    fun onScrollStarted()
    fun onPositionScrolled(position: Int)
}
