/*
 * Draws a horizontal bar: a full-width background rectangle, with a progress rectangle on top that
 * starts at the left edge. Each is filled with a left-to-right gradient. The constructor reads the
 * colors from the seekView styled attributes, and onSizeChanged sizes both rectangles and builds
 * the gradients from the current width. setProgress then moves only the right edge of the progress
 * rectangle, so it has a visible effect only when called after layout.
 */
package com.tallerex.kepai.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import app.common.ResourceAttrSets

class SeekView : View {

    private var progressPaint = Paint()
    private var backgroundPaint = Paint()

    private var backgroundRect: Rect = Rect()
    private var progressRect: Rect = Rect()

    /**
     * Solid foreground color. The start and end gradient colors fall back to it when their own
     * attributes are absent.
     */
    @ColorInt
    var mFColor = 0xffa6ecf4.toInt()

    @ColorInt
    var mFStartColor = 0xffa6ecf4.toInt()

    @ColorInt
    var mFEndColor = 0xffa6ecf4.toInt()

    @ColorInt
    var mBColor = 0xff515051.toInt()

    @ColorInt
    var mBStartColor = 0xff515051.toInt()

    @ColorInt
    var mBEndColor = 0xff515051.toInt()

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {

        if (attributeSet != null) {

            context.obtainStyledAttributes(attributeSet, ResourceAttrSets.seekView).apply {

                mFColor = getColor(3, mFColor)

                mBColor = getColor(0, mBColor)

                // These defaults use the already resolved mFColor, not the field's initial value,
                // so a layout that sets only the solid color gets a flat gradient in that color.
                mFStartColor = getColor(5, mFColor)

                mFEndColor = getColor(4, mFColor)

                mBStartColor = getColor(2, mBColor)

                mBEndColor = getColor(1, mBColor)

                recycle()
            }
        }

        // The solid colors set here fill the shapes only until onSizeChanged installs the gradient
        // shaders, which then take over from the paint color.
        setup(progressPaint, mFColor)
        setup(backgroundPaint, mBColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //draw background
        canvas?.drawRect(backgroundRect, backgroundPaint)

        //draw progress
        canvas?.drawRect(progressRect, progressPaint)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        backgroundRect = Rect(0, 0, w, h)
        // Progress is reset to zero width after every size change, so an earlier setProgress value
        // is dropped and has to be applied again.
        progressRect = Rect(0, 0, 0, h)

        progressPaint.shader = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            mFStartColor,
            mFEndColor,
            Shader.TileMode.CLAMP
        )

        backgroundPaint.shader = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            mBStartColor,
            mBEndColor,
            Shader.TileMode.CLAMP
        )

    }

    /**
     * progress is a fraction of the view width: at a width of 300, a value of 0.5 puts the right
     * edge at 150. Negative values leave the bar unchanged.
     */
    fun setProgress(progress: Float) {
        //非法参数
        if (progress < 0.0) {
            return
        }

        progressRect.right = (width * progress).toInt()

        invalidate()
    }

    private fun setup(paint: Paint, @ColorInt color: Int) {
        paint.color = color
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
        paint.isDither = true
    }

}
