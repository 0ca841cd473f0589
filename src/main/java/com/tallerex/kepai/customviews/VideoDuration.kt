/*
 * Draws a rounded outline rectangle with a white 1dp stroke, inset 2dp at the top and bottom. The
 * constructor sets up the paints from color resources. onSizeChanged rebuilds the fill gradient
 * across the width and rescales cornerRadius from the new height, and onDraw uses strokeWidth and
 * cornerRadius to place the outline.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import app.view.util.CommonUtilsKt.dpToPx
import app.view.util.CommonUtilsKt.getColorCompat
import com.talvodex.weshot.cn.R

class VideoDuration : View {
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val overlayPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeWidth = dpToPx(1).toFloat()
    private val internalPadding = dpToPx(2)
    private var cornerRadius = dpToPx(8).toFloat()

    @ColorInt
    private var gradientStart = 0

    @ColorInt
    private var gradientEnd = 0

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        //设置填充部分画笔
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = getColorCompat(resources, R.color.primary_color)
        fillPaint.isAntiAlias = true
        fillPaint.isDither = true
        gradientStart = getColorCompat(resources, R.color.gradient_start)
        gradientEnd = getColorCompat(resources, R.color.gradient_end)

        //设置外框画笔
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.isDither = true
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = 0xFFFFFFFF.toInt()


        overlayPaint.style = Paint.Style.FILL
        overlayPaint.color = 0xFFFFFFFF.toInt()
        overlayPaint.isDither = true
        overlayPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //draw outline (stroke)
        canvas?.save()
        // Moving down 2dp and taking 4dp off the bottom leaves a 2dp gap above and below. The
        // stroke is centered on its path, so the half-stroke inset on every edge keeps it fully
        // inside the view.
        canvas?.translate(0f, dpToPx(2).toFloat())
        canvas?.drawRoundRect(
            strokeWidth.div(2f),
            strokeWidth.div(2f),
            width - strokeWidth.div(2f),
            height.toFloat() - dpToPx(4).toFloat() - strokeWidth.div(2f),
            cornerRadius,
            cornerRadius,
            strokePaint
        )
        canvas?.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //设置填充部分画笔渐变色
        fillPaint.shader = LinearGradient(
            0F,
            0F,
            w.toFloat(),
            0F,
            gradientStart,
            gradientEnd,
            Shader.TileMode.REPEAT
        )
        // The radius scales inversely with height. Here height already equals h. If dpToPx(48) is
        // 48 and dpToPx(8) is 8, a 48px-tall view gets 48/48*8 = 8, and a 96px-tall view gets 4.
        cornerRadius = dpToPx(48).toFloat().div(height).times(dpToPx(8))
    }
}
