/*
 * Shows a horizontally scrolling track and turns the scroll position into a start and end time,
 * reported through OnMusicEditListener. updateDuration must run first, because it sets the total
 * time that the full width of the scroll content stands for. Each scroll change scales scrollX,
 * and then the width of the duration view, against the content width. Touches pass through
 * dispatchTouchEvent, which reports drag start and drag end before normal dispatch.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.WaveScrollBinding
import customviews.listeners.PostResizeTask
import customviews.listeners.RecordBoundsListener

class MusicEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    lateinit var binding: WaveScrollBinding
    /**
     * Time in milliseconds that the whole scroll content width maps to; it comes from imgTimeMs,
     * not durationMs. While it is 0 (before updateDuration), every reported time is 0.
     */
    private var totalDuration = 0

    private var startTime = 0f
    private var endTime = 0f

    private var musicEditListener: OnMusicEditListener? = null
    fun setOnMusicEditListener(listener: OnMusicEditListener?) {
        musicEditListener = listener
    }

    fun updateDuration(durationMs: Int, imgTimeMs: Int) {
        totalDuration = imgTimeMs
        // Posting puts the PostResizeTask on the duration view's message queue, so it runs after
        // the current call returns rather than inline.
        binding.duration.post(
            PostResizeTask(
                this,
                durationMs,
                imgTimeMs
            )
        )
    }

    init {
        // Inflated with no parent and attachToRoot false, so the root has to be added to this
        // layout by hand on the next step.
        binding =
            WaveScrollBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )
        addView(binding.root)
        binding.scroll.scrollChange =
            object : RecordBoundsListener {
                // 根据滚动位置换算起止时间
                override fun onBoundsChanged(
                    l: Int,
                    t: Int,
                    oldl: Int,
                    oldt: Int,
                ) {
                    // Example: scrollX 300 over a 1200-px child gives 0.25; with totalDuration
                    // 60000 the start is 15000 ms. A 400-px duration view adds 1/3 × 60000, so the
                    // end is 35000 ms. This needs the scroll's first child to be laid out with a
                    // nonzero width.
                    val startProgress =
                        binding.scroll.scrollX.toFloat() / binding.scroll.getChildAt(0).width.toFloat()
                    startTime = startProgress * totalDuration
                    val musicProgress = binding.duration.width.toFloat() / binding.scroll.getChildAt(0).width.toFloat()
                    endTime = startTime + musicProgress * totalDuration
                    // toInt truncates toward zero, so the reported times can be up to 1 ms below
                    // the float values.
                    musicEditListener?.onScrollChanged(
                        startTime.toInt(),
                        endTime.toInt()
                    )
                }
            }
    }

    /**
     * Runs before any child sees the event and never consumes it, so the scroll view still gets
     * every event after the callbacks fire.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                musicEditListener?.onDragStart()
                val fx = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val dragging = false
                Log.d("Alex", "dragging = $dragging")
            }
            MotionEvent.ACTION_UP ->{
                musicEditListener?.onDragEnd()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * The host receives drag start and end from touches, and start/end times in milliseconds on
     * every scroll change.
     */
    interface OnMusicEditListener {
        fun onDragStart()
        fun onDragEnd()
        fun onScrollChanged(startTime: Int, endTime: Int)
    }

}
