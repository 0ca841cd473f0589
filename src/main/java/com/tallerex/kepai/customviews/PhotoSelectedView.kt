package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.app.core.databinding.PhotoSelectedViewBinding
import com.app.core.ui.media.adapter.PhotoAdapter
import com.talvodex.weshot.cn.R
import kb.LocalMedia

/**
 * attrs is non-null, so creating this view from code needs an AttributeSet.
 */
class PhotoSelectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: PhotoSelectedViewBinding

    private val adapter: PhotoAdapter by lazy { PhotoAdapter() }

    var onFinishSelectedListener: (() -> Unit)? = null
    var maxSize: Int = 0
    set(value) {
        field = value
        // The title resource is formatted with maxSize as its single argument, so it must hold
        // exactly one placeholder.
        binding.tvTitle.text = String.format(resources.getString(R.string.selete_media_title), value)
    }
    var itemDeleteListener: ((bean: LocalMedia, index: Int) -> Unit)? = null

    init {
        // Inflating with this view as parent comes first; bind then finds the child views on this
        // view.
        View.inflate(context, R.layout.photo_selected_view, this)
        this@PhotoSelectedView.binding = PhotoSelectedViewBinding.bind(this@PhotoSelectedView)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView?,
                state: RecyclerView.State?,
                position: Int
            ) {
                super.smoothScrollToPosition(recyclerView, state, position)
                val smoothScroller = object : LinearSmoothScroller(recyclerView?.context) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // Milliseconds per pixel. At 480 dpi this is 150/480 = 0.3125 ms per
                        // pixel.
                        return 150f / displayMetrics.densityDpi
                    }

                    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                        // Always aligns the item's start with the list start, whatever
                        // snapPreference is.
                        return boxStart - viewStart
                    }
                }
                smoothScroller.targetPosition = position
                // startSmoothScroll stops the scroller super started, so this speed and alignment
                // win.
                startSmoothScroll(smoothScroller)
            }
        }
        setupDeleteListener()
        // Stays disabled until updateConfirmEnabled sees a count reaching maxSize.
        binding.btnFinish.isEnabled = false
        binding.btnFinish.setOnClickListener(::onConfirmClick)
    }

    private fun onConfirmClick(view: View) {
        onFinishSelectedListener?.invoke()
    }

    fun setupDeleteListener() {
        adapter.setOnItemDeleteListener { bean, index ->
            itemDeleteListener?.invoke(bean, index)
        }
    }

    fun onSelectionChanged(selectCount: Int) {
        adapter.notifyDataSetChanged()
        updateConfirmEnabled(selectCount)
    }

    fun scrollToPosition(index: Int) {
        binding.recyclerView.smoothScrollToPosition(index)
    }

    fun updateConfirmEnabled(selectCount: Int) {
        // Enabled only at or above maxSize: with maxSize 3, three selections are needed. A maxSize
        // of 0 enables it for any count.
        binding.btnFinish.isEnabled = (selectCount >= maxSize)
    }

    fun setPhotoList(selectedList: List<LocalMedia>) {
        adapter.setData(selectedList)
    }

}
