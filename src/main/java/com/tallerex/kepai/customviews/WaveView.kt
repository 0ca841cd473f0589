/*
 * Draws a row of rounded bars with random heights, centered vertically. onSizeChanged discards the
 * old bars and generates a new set from the current width and height, so the pattern changes on
 * every resize. onDraw only paints the stored rectangles.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.view.util.CommonUtilsKt.dpToPx
import java.security.SecureRandom

class WaveView : View {
    private val bars = mutableListOf<RectF>()
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barColor = Color.parseColor("#7FFFC2")
    private val barRadius = dpToPx(2).toFloat()
    private val barSpacing = dpToPx(2).toFloat()
    private val barWidth = dpToPx(5).toFloat()
    /**
     * Created under a lock on first use, which is the first layout. It supplies the random bar
     * heights.
     */
    private val secureRandom by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SecureRandom()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        barPaint.apply {
            style = Paint.Style.FILL
            color = barColor
            isAntiAlias = true
            isDither = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bars.forEach { bar ->
            canvas?.drawRoundRect(bar, barRadius, barRadius, barPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bars.clear()
        var offset = 0f
        // The bar pitch is barWidth + barSpacing, and the count is truncated. For example, a width
        // of 100 with a pitch of 7 gives 14 bars, and a width smaller than one pitch gives an
        // empty range and no bars.
        val barCount = (width / (barWidth + barSpacing)).toInt()
        // nextInt needs a positive bound, hence coerceAtLeast(1). Heights fall in 0 until height
        // and are then raised to at least dpToPx(5).
        IntRange(1, barCount).forEach { _ ->
            var barHeight = secureRandom.nextInt(height.coerceAtLeast(1))
            if (barHeight < dpToPx(5)) {
                barHeight = dpToPx(5)
            }
            // Each rectangle spans offset + barWidth to offset + barWidth + barSpacing
            // horizontally and is centered vertically. With height 40 and barHeight 10, the top is
            // 15 and the bottom is 25.
            bars.add(
                RectF(
                    offset + barWidth,
                    (height - barHeight) / 2f,
                    offset + barWidth + barSpacing,
                    barHeight * 1.0f + (height - barHeight) / 2f
                )
            )
            offset = offset + barWidth + barSpacing
        }
        invalidate()
    }
}
