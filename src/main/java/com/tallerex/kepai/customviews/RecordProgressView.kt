/*
 * Circular record button drawn on a canvas. It draws a background disc, a ring, a progress arc
 * from 12 o'clock, and a rounded inner shape. Setting currentState reuses one ValueAnimator over
 * 300 ms, feeding RecordProgressRectAnimator on entering RECORDING and RecordProgressArcAnimator
 * when going from RECORDING back to NORMAL. currentProgress gives the arc sweep and redraws on
 * each set. onSizeChanged works out the arc and inner bounds and the corner radius from the view
 * size, so the drawing assumes a square view.
 */
package com.tallerex.kepai.customviews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import customviews.listeners.RecordMode
import customviews.listeners.RecordProgressArcAnimator
import customviews.listeners.RecordProgressRectAnimator
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.weshot.cn.R

class RecordProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * One shared animator, cancelled and reconfigured on each state change, so only one animation
     * drives the view at a time.
     */
    var valueAnimator = ValueAnimator()
    var currentState = RecordMode.NORMAL
        set(value) {
            when (value) {
                RecordMode.NORMAL -> {
                    // Here field still holds the previous state because it is assigned after the
                    // when. The reverse 1→0 animation plays only when leaving RECORDING, and
                    // NORMAL→NORMAL just resets the color.
                    if (field == RecordMode.RECORDING) {
                        valueAnimator.cancel()
                        valueAnimator.setFloatValues(
                            1f,
                            0f
                        )
                        valueAnimator.setDuration(300)
                        // Drops the listener from the earlier transition so it stops getting
                        // values from the reused animator.
                        valueAnimator.removeAllUpdateListeners()
                        valueAnimator.addUpdateListener(RecordProgressArcAnimator(this))
                        valueAnimator.start()
                    }
                    currentBackgroundColor = Color.TRANSPARENT
                }
                RecordMode.RECORDING -> {
                    currentBackgroundColor = Color.parseColor("#2CFFFFFF")
                    valueAnimator.cancel()
                    valueAnimator.setFloatValues(0f, 1f)
                    valueAnimator.setDuration(300)
                    valueAnimator.removeAllUpdateListeners()
                    valueAnimator.addUpdateListener(RecordProgressRectAnimator(this))
                    valueAnimator.start()
                }
                else -> {}
            }
            field = value
            invalidate()
        }

    /**
     * Fraction of a full turn: 0.25 gives a 90° sweep and 1 a full circle. Each set redraws.
     */
    var currentProgress = INITIAL_VALUE.toFloat()
        set(value) {
            field = value
            invalidate()
        }
    var currentBackgroundColor = Color.TRANSPARENT
    private var progressColor = Color.parseColor("#ff5a37")
    private val gradientStartColor = resources.getColor(R.color.gradient_start)
    private val gradientEndColor = resources.getColor(R.color.gradient_end)

    /**
     * Built on first access, which happens in onSizeChanged once width is known. Its end point
     * uses width as a y coordinate, and later size changes keep this first gradient.
     */
    private val gradient by lazy {
        LinearGradient(
            0f,
            0f,
            0f,
            width.toFloat(),
            intArrayOf(gradientStartColor, gradientEndColor),
            null,
            Shader.TileMode.MIRROR
        )
    }
    var strokeWidth = SizeUtils.dp2px(4f).toFloat()
    /**
     * Inner shape side as a fraction of the view size. For a 140-px view it gives a 100-px square.
     */
    var innerRatio = 0.71428573f
    var strokeRatio = 0.42857143f
    private var outerRatio = 0.71428573f
    private var arcBounds = RectF()
    var innerBounds = RectF()

    /**
     * Replaced in onSizeChanged, so this dp value only holds before the first layout.
     */
    var cornerRadius = SizeUtils.dp2px(5f).toFloat()

    private var paint = Paint()

    companion object {
        const val INITIAL_VALUE = 0
    }

    init {
        arcBounds = RectF()
        paint.isAntiAlias = true
        paint.isDither = true
    }

    /**
     * Disc of radius width/2 at the centre; for a non-square view it would not match the height.
     */
    private fun drawBackground(canvas: Canvas?) {
        //绘制起始背景
        paint.color = currentBackgroundColor
        paint.style = Paint.Style.FILL
        canvas?.drawCircle(
            width / 2f, height / 2f, width / 2f, paint
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (currentState == RecordMode.NORMAL) {
            //绘制起始背景 透明色
            drawBackground(canvas)
            //绘制背景圆形
            paint.color = Color.WHITE
            paint.shader = null
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            // Radius is cut by half the stroke so the stroke stays inside the view edges.
            canvas?.drawCircle(
                width / 2f, height / 2f, (width - strokeWidth) / 2f, paint
            )
            // 绘制圆弧
            paint.color = progressColor
            paint.shader = linearGradient
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.strokeCap = Paint.Cap.ROUND
            // Starting at -90° puts 0 progress at the top, and the sweep grows clockwise.
            var sweepAngle = currentProgress * 360
            canvas?.drawArc(arcBounds, -90f, sweepAngle, false, paint)
            // 绘制圆心
            paint.color = progressColor
            paint.style = Paint.Style.FILL
            canvas?.drawRoundRect(innerBounds, cornerRadius, cornerRadius, paint)
        } else if (currentState == RecordMode.RECORDING) {
            //background color
            drawBackground(canvas)
            // 绘制圆弧轮廓
            paint.color = progressColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.strokeCap = Paint.Cap.ROUND
            var sweepAngle = currentProgress * 360
            canvas?.drawArc(arcBounds, -90f, sweepAngle, false, paint)
            // 绘制圆心
            paint.color = progressColor
            paint.style = Paint.Style.FILL
            canvas?.drawRoundRect(innerBounds, cornerRadius, cornerRadius, paint)
        }
    }

    override fun onSizeChanged(
        w: Int, h: Int, oldw: Int, oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Inset by half the stroke on each side so the arc's stroke is not clipped by the view
        // bounds.
        arcBounds = RectF(
            0f + strokeWidth / 2,
            0f + strokeWidth / 2,
            w - strokeWidth / 2,
            h - strokeWidth / 2
        )

        // 计算内圆的位置和大小
        val innerLeft = (width - innerRatio * width) / 2f
        val innerTop = (height - innerRatio * height) / 2f
        val innerRight = (width + innerRatio * width) / 2f
        val innerBottom = (height + innerRatio * height) / 2f
        innerBounds = RectF(innerLeft, innerTop, innerRight, innerBottom)

        // For a 140-px view this gives 40 × 100 = 4000. That is far above half the inner side, so
        // the rounded rect renders as a circle.
        cornerRadius = (width - innerRatio * width)*100

        // 计算外圈方形的位置和大小
        val outerLeft = (width - outerRatio * width) / 2f
        val outerTop = (height - outerRatio * height) / 2f
        val outerRight = (width + outerRatio * width) / 2f
        val outerBottom = (height + outerRatio * height) / 2f
        val outerBounds = RectF(outerLeft, outerTop, outerRight, outerBottom)

        // First access of linearGradient here is what creates the lazy gradient.
        paint.shader = linearGradient
    }

    private val linearGradient: LinearGradient get() = gradient
}
