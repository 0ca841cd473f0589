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
import customviews.listeners.RecordMode as RecordState
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.weshot.cn.R

class RecordVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    private var cornerRadius = SizeUtils.dp2px(4f).toFloat()

    private var strokeWidth = SizeUtils.dp2px(4f).toFloat()

    private var progressColor = Color.parseColor("#ff5a37")

    private val gradientStartColor = resources.getColor(R.color.gradient_start)

    private val gradientEndColor = resources.getColor(R.color.gradient_end)

    /**
     * Vertical gradient from y=0 to y=width, mirrored beyond. Built on first use, which
     * onSizeChanged triggers, so that first width is kept.
     */
    private val linearGradient: LinearGradient by lazy {
        LinearGradient(
            0f, 0f, 0f, width.toFloat(),
            intArrayOf(gradientStartColor, gradientEndColor), null,
            Shader.TileMode.MIRROR
        )
    }

    private var innerRect: RectF = RectF()

    private var innerMinScale = 0.25f

    private var recordScale = 0.8f

    private var outerScale = 0.8f

    private var fillColor = 0

    private var minScale = 0.5f

    var valueAnimator: ValueAnimator = ValueAnimator()

    private var arcRect: RectF = RectF()

    private var whiteRect: RectF = RectF()

    private var ringRect: RectF = RectF()

    var currentState: RecordState = RecordState.NORMAL
        set(value) {
            when (value) {
                RecordState.RECORDING -> {
                    fillColor = Color.parseColor("#2CFFFFFF")
                    valueAnimator.cancel()
                    valueAnimator.setFloatValues(0f, 1f)
                    valueAnimator.duration = 300
                    valueAnimator.removeAllUpdateListeners()
                    valueAnimator.addUpdateListener(::onExpandAnimate)
                    valueAnimator.start()
                }
                RecordState.NORMAL -> {
                    // field still holds the previous state here; the collapse runs only when
                    // leaving RECORDING.
                    if (field == RecordState.RECORDING) {
                        valueAnimator.cancel()
                        valueAnimator.setFloatValues(1f, 0f)
                        valueAnimator.duration = 300
                        valueAnimator.removeAllUpdateListeners()
                        valueAnimator.addUpdateListener(::onCollapseAnimate)
                        valueAnimator.start()
                    }
                    fillColor = 0
                }
                else -> {}
            }
            // Assigned after the when so the check above sees the old state.
            field = value
            invalidate()
        }

    // 添加方法来更新进度条的当前值
    var currentProgress: Float = 0f
        set(value) {
            field = value
            invalidate() // 重新绘制视图
        }

    private fun onCollapseAnimate(animator: ValueAnimator) {
        // Animated value runs 1→0 here. With width 200: size goes 50 → 160 and radius 4dp → 80, a
        // rounded square growing back into a circle.
        val dx = (width * innerMinScale + (width * recordScale - width * innerMinScale) * (1f - (animator.animatedValue as Float)))
        val dy = (height * innerMinScale + (height * recordScale - height * innerMinScale) * (1f - (animator.animatedValue as Float)))
        innerRect = RectF(
            (width - dx) / 2f, (height - dy) / 2f,
            (width + dx) / 2f, (height + dy) / 2f
        )
        cornerRadius = (width * recordScale) / 2f + (-width * recordScale / 2f + SizeUtils.dp2px(4f)) * (animator.animatedValue as Float)
        invalidate()
    }

    private fun onExpandAnimate(animator: ValueAnimator) {
        // Animated value runs 0→1. With width 200: size goes 160 → 50 and radius 80 → 4dp, a
        // circle shrinking into a rounded square.
        val dx = (width * innerMinScale + (width * recordScale - width * innerMinScale) * (1f - (animator.animatedValue as Float)))
        val dy = (height * innerMinScale + (height * recordScale - height * innerMinScale) * (1f - (animator.animatedValue as Float)))
        innerRect = RectF(
            (width - dx) / 2f, (height - dy) / 2f,
            (width + dx) / 2f, (height + dy) / 2f
        )
        cornerRadius = SizeUtils.dp2px(4f).toFloat() + (1f - (animator.animatedValue as Float)) * (width * recordScale / 2 - SizeUtils.dp2px(4f))
        invalidate()
    }

    fun drawBackground(canvas: Canvas?) {
        //绘制圆底
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        // fillColor is 0 in NORMAL, so this disc is transparent until recording starts.
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, paint)
    }

    fun drawNormalState(canvas: Canvas?) {
        drawBackground(canvas)

        // 绘制外环
        paint.color = Color.parseColor("#B3FFFFFF")
        // The paint is shared, so the shader is cleared before the solid ring.
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        // Radius minus stroke keeps the whole stroke inside the view.
        canvas?.drawCircle(width / 2f, height / 2f, (width - strokeWidth) / 2f, paint)

        // 绘制进度条
        paint.color = progressColor
        // With a shader set, the gradient supplies the colour; paint.color adds only its alpha.
        paint.shader = linearGradient
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        // Starts at 12 o'clock; currentProgress 0..1 maps to 0..360°, e.g. 0.25 draws a quarter
        // arc.
        canvas?.drawArc(arcRect, -90f, currentProgress * 360, false, paint)

        // 绘制内部圆角矩形
        paint.color = progressColor
        paint.style = Paint.Style.FILL
        // The shader is still set from the arc, so this rect is also drawn with the gradient.
        canvas?.drawRoundRect(innerRect, cornerRadius, cornerRadius, paint)
    }

    fun drawRecordingState(canvas: Canvas?) {
        // 绘制外环
        paint.color = Color.parseColor("#B3FFFFFF")
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas?.drawCircle(width / 2f, height / 2f, (width - strokeWidth) / 2f, paint)

        // 绘制进度条
        paint.shader = linearGradient
        paint.color = progressColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        canvas?.drawArc(arcRect, -90f, currentProgress * 360, false, paint)

        // 绘制白色圆角矩形
        paint.color = Color.WHITE
        paint.shader = null
        paint.style = Paint.Style.FILL
        // White pill at full record size behind the shrinking gradient rect.
        canvas?.drawRoundRect(whiteRect, whiteRect.width() / 2, whiteRect.height() / 2, paint)

        paint.shader = linearGradient
        paint.color = progressColor
        paint.style = Paint.Style.FILL
        canvas?.drawRoundRect(innerRect, cornerRadius, cornerRadius, paint)
    }

    override fun onDraw(canvas: Canvas) {
        when (currentState) {
            RecordState.NORMAL -> drawNormalState(canvas)
            RecordState.RECORDING -> drawRecordingState(canvas)
            else -> {}
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        arcRect = RectF(
            strokeWidth / 2f, strokeWidth / 2f,
            w - strokeWidth / 2f, h - strokeWidth / 2f
        )
        innerRect = RectF(
            (width - width * recordScale) / 2f, (height - height * recordScale) / 2f,
            (width + width * recordScale) / 2f, (height + height * recordScale) / 2f
        )
        whiteRect = RectF(
            (width - width * recordScale) / 2f, (height - height * recordScale) / 2f,
            (width + width * recordScale) / 2f, (height + height * recordScale) / 2f
        )
        // (width − 0.8·width)·100 is 20·width, e.g. 4000 for width 200. That is far beyond half
        // the rect, so the rect draws as a circle.
        cornerRadius = (width - width * recordScale) * 100
        ringRect = RectF(
            (width - width * outerScale) / 2f, (height - height * outerScale) / 2f,
            (width + width * outerScale) / 2f, (height + height * outerScale) / 2f
        )
        // This first access builds the gradient with the current width.
        paint.shader = linearGradient
    }

    init {
        paint.isAntiAlias = true
        paint.isDither = true
    }

}
