/*
 * Pull-to-refresh header for SmartRefreshLayout that plays an SVGA animation while refreshing. The
 * constructor inflates refresh_header into this view and wraps the SVGA view in binding.
 * onStateChanged then uses binding to start the animation when the new state's ordinal is 9 and to
 * stop it when the ordinal is 0; other states leave it as it is. The header moves with the content
 * and reports no horizontal drag.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.opensource.svgaplayer.SVGAImageView
import com.talvodex.weshot.cn.R

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

import app.databinding.SvgaBinding

/**
 * A header that shows an SVGA loading animation. Most callbacks of RefreshHeader are left empty.
 */
class CustomRefreshHeader : ConstraintLayout, RefreshHeader {

    override fun setPrimaryColors(vararg colors: Int) {
    }

    lateinit var binding: SvgaBinding
    // collections: made in code by the user-picture screen's list mode
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(
        context,
        attributes,
        0
    )

    constructor(context: Context, attributes: AttributeSet?, i1: Int) : super(
        context,
        attributes,
        i1
    ) {
        inflate(context, R.layout.refresh_header, this)
        // The binding is built by hand from the found view, so a layout without lottie_loading
        // fails here, with the resource name in the message.
        val loadingView = findViewById<SVGAImageView>(R.id.lottie_loading)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.lottie_loading)
            )
        binding = SvgaBinding(this, loadingView)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        // The refresh layout places this view itself as the header.
        return this
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // drive the loading animation by the ordinal of the new refresh state
        when (newState.ordinal) {
            0 -> {
                // Passes the view's own clearsAfterStop setting, so that view decides whether the
                // last frame stays visible.
                binding.animation.apply { stopAnimation(clearsAfterStop) }
            }
            9 -> {
                binding.animation.startAnimation()
            }
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, initHeight: Int, maxDragHeight: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The refresh layout waits this many milliseconds before closing the header.
        return 500
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    // Part of RefreshComponent in the 3.x library: this header opens no refresh by itself.
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }
}
