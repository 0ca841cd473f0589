/*
 * Circular button view that draws a white ring with a gradient disc inside, and in PROGRESS state
 * a gradient arc over the ring that grows clockwise from the top. It implements
 * RecordProgressListener: setUIMode switches currentState, which zeroes the progress, and
 * setProgress takes a fraction and stores it as a whole percentage, truncating, so 0.257 becomes
 * 25. Both redraw. IDLE and COMPLETE draw the same picture. One Paint is shared by every drawing
 * step, so each step sets shader, style and stroke width again before drawing.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.talvodex.weshot.cn.R

import customviews.listeners.RecordProgressListener
import customviews.listeners.RecordProgressState

class DownloadProgressView : View, RecordProgressListener {

    private var progressRect: RectF = RectF()
    private val startColor = resources.getColor(R.color.gradient_start)
    private val endColor = resources.getColor(R.color.gradient_end)
    private var strokeWidth = SizeUtils.dp2px(4f).toFloat()
    private var innerScale = 5 / 7f
    private var innerGapScale = 30 / 70f
    private var outerScale = 5 / 7f
    /**
     * Every state resets currentProgress to 0, so a new PROGRESS pass starts from an empty arc.
     */
    var currentState: RecordProgressState = RecordProgressState.IDLE
        set(value) {
            when (value) {
                RecordProgressState.IDLE -> {
                    currentProgress = 0
                }
                RecordProgressState.PROGRESS -> {
                    currentProgress = 0
                }
                RecordProgressState.COMPLETE -> {
                    currentProgress = 0
                }
            }
            field = value
            invalidate()
        }
    private val completeInnerBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.exo_icon_pause
        )
    }
    /**
     * Vertical gradient from the top down to a depth equal to the view width, which fits a square
     * view. Being lazy, it is built on first access, which onSizeChanged makes, and it keeps that
     * first width afterwards.
     */
    private val linearGradient: LinearGradient by lazy {
        LinearGradient(
            0f, 0f, 0f, width.toFloat(), intArrayOf(
                startColor, endColor
            ), null, Shader.TileMode.MIRROR
        )
    }

    override fun setProgress(progress: Float) {
        this.currentProgress = (progress * 100f).toInt()
    }


    private var paint = Paint()

    var currentProgress = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun setUIMode(mode: RecordProgressState) {
        currentState = mode
    }

    private fun clearCircle(canvas: Canvas?) {
        paint.color = Color.TRANSPARENT
        paint.style = Paint.Style.FILL
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, paint)
    }

    private fun drawIdle(canvas: Canvas?) {
        clearCircle(canvas)
        paint.color = Color.WHITE
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        // The radius is inset by half the stroke so the ring's outer edge meets the view edge:
        // width 300 and stroke 12 give radius 144, reaching 150.
        canvas?.drawCircle(width / 2f, height / 2f, (width - strokeWidth) / 2f, paint)
        paint.shader = linearGradient
        paint.style = Paint.Style.FILL
        // The inner disc radius is 5/7 of the half width, about 107 px for a 300 px view.
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f * innerScale, paint)
    }

    override fun onDraw(canvas: Canvas) {
        when (currentState) {
            RecordProgressState.IDLE -> {
                drawIdle(canvas)

            }
            RecordProgressState.PROGRESS -> {
                clearCircle(canvas)
                paint.color = Color.WHITE
                // The shader is cleared first, so the ring is drawn in plain white and not with
                // the gradient left from an earlier step.
                paint.shader = null
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                canvas?.drawCircle(width / 2f, height / 2f, (width - strokeWidth) / 2f, paint)
                paint.color = Color.RED
                paint.shader = linearGradient
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                paint.strokeCap = Paint.Cap.ROUND
                // Starts at -90°, the top, and sweeps clockwise by progress/100 of a full turn: 25
                // gives a 90° quarter arc.
                canvas?.drawArc(
                    progressRect,
                    -90f,
                    currentProgress / 100f * 360,
                    false,
                    paint
                )
                paint.shader = linearGradient
                paint.style = Paint.Style.FILL
                canvas?.drawCircle(width / 2f, height / 2f, width / 2f * innerScale, paint)
            }
            RecordProgressState.COMPLETE -> {
                drawIdle(canvas)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Inset by half the stroke width so the arc lines up with the white ring drawn at the same
        // inset.
        progressRect = RectF(
            0 + strokeWidth / 2f,
            0 + strokeWidth / 2f,
            w.toFloat() - strokeWidth / 2f,
            h.toFloat() - strokeWidth / 2f
        )
        var innerRect = RectF(
            width / 2f - width * innerGapScale / 2,
            height / 2f - height * innerGapScale / 2,
            width / 2f + width * innerGapScale / 2,
            height / 2f + height * innerGapScale / 2
        )
        var outerRect = RectF(
            width / 2f - width * outerScale / 2,
            height / 2f - height * outerScale / 2,
            width / 2f + width * outerScale / 2,
            height / 2f + height * outerScale / 2
        )
        paint.shader = linearGradient
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val dvalue = SizeUtils.dp2px(5f)
        paint.isAntiAlias = true
        paint.isDither = true

    }

}
