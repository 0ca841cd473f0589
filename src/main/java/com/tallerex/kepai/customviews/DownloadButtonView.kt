/*
 * Draws a rounded button filled with a horizontal gradient. In PROGRESS mode it also paints a
 * second gradient over the left part, whose width is the progress fraction of the view width.
 * onSizeChanged builds the bounds and the full-width gradient that drawBackground uses, so nothing
 * is drawn before the first size. The caller sets mode and progress; setting mode resets progress
 * to 0, and progress has no setter, so a new value shows at the next redraw.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.talvodex.weshot.cn.R

import customviews.listeners.RecordProgressState

class DownloadButtonView : View {
    private var gradientStart: Int
    private var gradientEnd: Int
    private var bounds: RectF? = null
    private var cornerRadius: Float
    /**
     * Every branch resets progress to 0 whatever the new mode is, and only leaving PROGRESS
     * requests a redraw. The new mode is stored right after, before that redraw runs.
     */
    var mode = RecordProgressState.IDLE
        set(value) {
            when (field) {
                RecordProgressState.IDLE -> {
                    progress = 0f

                }
                RecordProgressState.PROGRESS -> {
                    progress = 0f
                    invalidate()
                }
                RecordProgressState.COMPLETE -> {
                    progress = 0f

                }
            }
            field = value
        }


    var progress: Float = 0f
    private var fillPaint = Paint()
    private var strokePaint = Paint()
    private var colorPaint = Paint()

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val sdkInt = Build.VERSION.SDK_INT
        // Context.getColor exists from API 23 and applies the theme; older versions fall back to
        // Resources.getColor.
        gradientStart = if (sdkInt >= Build.VERSION_CODES.M) {
            context.getColor(R.color.gradient_start)
        } else {
            resources.getColor(R.color.gradient_start)
        }
        gradientEnd = if (sdkInt >= Build.VERSION_CODES.M) {
            context.getColor(R.color.gradient_end)
        } else {
            resources.getColor(R.color.gradient_end)
        }


        fillPaint.apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            strokeWidth = resources.getDimension(R.dimen.try_button_height)
        }
        strokePaint.apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            strokeWidth = resources.getDimension(R.dimen.try_button_height)
        }
        cornerRadius = resources.getDimension(R.dimen.connerRadius)
        colorPaint.apply {
            color = resources.getColor(R.color.tab_color_gradient)
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
        }

        setWillNotDraw(false)
        // A software layer lets the SRC_IN paint in PROGRESS combine with the pixels this view has
        // just drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Until the first size change, bounds is null and drawBackground draws nothing.
        bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
        fillPaint.shader = LinearGradient(
            0f, 0f, w.toFloat(), 0f, gradientStart, gradientEnd,
            Shader.TileMode.REPEAT
        )
    }

    private fun drawBackground(canvas: Canvas?) {
        bounds?.let { bounds ->
            canvas?.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (mode) {
            RecordProgressState.IDLE -> {
                drawBackground(canvas)
            }
            RecordProgressState.PROGRESS -> {
                drawBackground(canvas)
                canvas?.save();
                canvas?.drawColor(Color.TRANSPARENT)
                drawBackground(canvas)
                val paint = Paint()
                // The gradient spans only the filled width, so the whole colour range is squeezed
                // into it: width 300 and progress 0.5 give a gradient and a rectangle that both
                // run from 0 to 150 px.
                paint.shader = LinearGradient(
                    0f, 0f, width.toFloat() * progress, 0f, gradientStart, gradientEnd,
                    Shader.TileMode.REPEAT    // 这里设置渐变色
                )
                // SRC_IN keeps the new pixels only where the rounded background is already drawn,
                // so the rectangle takes on the rounded corners.
                paint.xfermode= PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas?.drawRect(RectF(0f ,0f , width*progress, height.toFloat()) ,paint)
                canvas?.restore();
            }
            RecordProgressState.COMPLETE -> {

                drawBackground(canvas)
                drawBackground(canvas)
            }
        }
    }
}
