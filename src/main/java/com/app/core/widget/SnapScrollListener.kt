package com.app.core.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import customviews.listeners.RecordEventListener

/**
 * Reports the item the snap helper settles on: onStart when the user starts dragging, onProgress
 * with the adapter position of the snapped item once the list comes to rest on a new one.
 */
class SnapScrollListener(
    private val snapHelper: SnapHelper,
    private val listener: RecordEventListener
) : RecyclerView.OnScrollListener() {
    private var snapPosition = RecyclerView.NO_POSITION

    /** The editor's choice form: the snapped position goes to onPositionSelected (and onPositionScrolled). */
    constructor(snapHelper: SnapHelper, callback: SnapCallback) : this(snapHelper, object : RecordEventListener {
        override fun onProgress(interval: Int) {
            callback.onPositionSelected(interval)
            callback.onPositionScrolled(interval)
        }
        override fun onStart() = callback.onScrollStarted()
        override fun onSeek(duration: Int) {}
    })

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            listener.onStart()
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val layoutManager = recyclerView.layoutManager ?: return
            val snapView = snapHelper.findSnapView(layoutManager) ?: return
            val position = layoutManager.getPosition(snapView)
            if (position != snapPosition) {
                snapPosition = position
                listener.onProgress(position)
            }
        }
    }
}
