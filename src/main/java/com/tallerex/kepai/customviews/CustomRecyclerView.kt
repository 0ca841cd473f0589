/*
 * Makes every two-argument smoothScrollBy call run for 300 ms on a steep ease-out curve.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.pow

class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = DEFAULT_FLAGS,
) : RecyclerView(context, attrs, defStyleAttr ) {
    val POW = 14.0

    // ease-out curve whose steepness is set by POW
    val interpolator = Interpolator { input -> (1 - (1 - input.toDouble()).pow(POW)).toFloat() }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        super.smoothScrollBy(dx, dy, interpolator, 300)

    }
    /**
     * DEFAULT_FLAGS is the defStyleAttr used when none is given.
     */
    companion object Constant {
        const val DEFAULT_FLAGS = 0x00
    }
}
