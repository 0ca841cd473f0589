package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.opensource.svgaplayer.SVGAImageView
import com.talvodex.weshot.cn.R

import i.o.a.b.d.a.d
import i.o.a.b.d.a.e_2
import i.o.a.b.d.a.f
import i.o.a.b.d.b.b
import i.o.a.b.d.b.c

import app.databinding.SvgaBinding

/**
 * A header that shows an SVGA loading animation. Most callbacks of d are left empty.
 */
class CustomRefreshHeader : ConstraintLayout, d {

    override fun setPrimaryColors(vararg colors: Int) {
    }

    lateinit var binding: SvgaBinding
    constructor(context: Context, attributes: AttributeSet) : this(
        context,
        attributes,
        0
    )

    constructor(context: Context, attributes: AttributeSet, i1: Int) : super(
        context,
        attributes,
        i1
    ) {
        // The layout is attached to this view. A missing loading view fails at once and names the
        // resource.
        inflate(context, R.layout.refresh_header, this)
        val loadingView = findViewById<SVGAImageView>(R.id.lottie_loading)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.lottie_loading)
            )
        binding = SvgaBinding(this, loadingView)
    }

    override fun getSpinnerStyle(): c {
        return c.a
    }

    override fun getView(): View {
        return this
    }

    override fun o(refreshLayout: f, oldState: b, newState: b) {
        // drive the loading animation by the ordinal of the new refresh state
        when (newState.ordinal) {
            // Only ordinals 0 and 9 change the animation. Reordering the enum constants would
            // change which states these branches match.
            0 -> {
                binding.animation.apply { e(h) }
            }
            9 -> {
                binding.animation.d()
            }
        }
    }

    override fun d(refreshLayout: f, height: Int, maxDragHeight: Int) {
    }

    override fun g(percent: Float, offset: Int, height: Int) {

    }

    override fun l(kernel: e_2, initHeight: Int, maxDragHeight: Int) {

    }

    override fun k(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {
    }

    override fun q(refreshLayout: f, height: Int, maxDragHeight: Int) {
    }

    override fun h(refreshLayout: f, success: Boolean): Int {
        return 500
    }

    override fun m(): Boolean {
        return false
    }
}
