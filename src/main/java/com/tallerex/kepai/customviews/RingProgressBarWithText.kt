/*
 * Draws a circular progress ring, which is a full translucent-white track with a second arc laid
 * over it, both stroked at the ring_width dimension. onSizeChanged computes ringBounds from the
 * view size, and onDraw reads ringBounds and progress. Until the first layout, both arcs are drawn
 * into an empty rectangle.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.view.util.CommonUtilsKt.getColorCompat
import com.talvodex.weshot.cn.R

class RingProgressBarWithText : View {

    /**
     * Sweep angle in degrees, passed unchanged to drawArc rather than used as a fraction: 90f
     * covers a quarter of the ring and 360f closes it.
     */
    var progress = 0f
    val progressPaint = Paint()
    val backgroundPaint = Paint()
    val antiAliasPaint = Paint()
    var ringBounds = RectF()

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        backgroundPaint.apply {
            isAntiAlias = true
            isDither = true
            strokeWidth = resources.getDimensionPixelSize(R.dimen.ring_width).toFloat()
            color = getColorCompat(resources, R.color.color_white_with_opacity);
            style = Paint.Style.STROKE
        }
        progressPaint.apply {
            isAntiAlias = true
            isDither = true
            strokeWidth = resources.getDimensionPixelSize(R.dimen.ring_width).toFloat()
            color = getColorCompat(resources, R.color.gradient_start);
            style = Paint.Style.STROKE
        }
        antiAliasPaint.apply {
            isAntiAlias = true
            isDither = true
        }
    }

    /**
     * Both arcs start at 270 degrees. Android measures angles clockwise from three o'clock, so 270
     * is the top of the circle, and the progress arc grows clockwise from twelve o'clock over the
     * full 360-degree track.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //draw background ring
        canvas?.drawArc(ringBounds, 270f, 360f, false, backgroundPaint)

        //draw ring
        canvas?.drawArc(ringBounds, 270f, progress, false, progressPaint)
    }


    /**
     * For example, with ring_width at 10px and a 200x200 view, the bounds become 10,10 to 190,190.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // inset the bounds by the stroke width so the ring is not clipped
        ringBounds = RectF(
            0 + resources.getDimensionPixelSize(R.dimen.ring_width).toFloat(),
            0 + resources.getDimensionPixelSize(R.dimen.ring_width).toFloat(),
            width.toFloat() - resources.getDimensionPixelSize(R.dimen.ring_width),
            height.toFloat() - resources.getDimensionPixelSize(R.dimen.ring_width)
        )

    }
}
