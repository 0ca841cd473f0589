/*
 * Draws a stroke that traces the view's rectangle clockwise from the top-left corner, covering
 * progress × perimeter. Setting progress also works out which side the stroke has reached (0 top,
 * 1 right, 2 bottom, 3 left) and calls progressStageChange only when that side changes. The path
 * and its measure are rebuilt in onSizeChanged, so nothing is drawn before the first layout.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

class RectProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    val path: Path = Path()
    private val segmentPath = Path()
    private val pathMeasure = PathMeasure()
    val paint = Paint()
    private var progressStage = 0

    var progressStageChange: ((Int) -> Unit)? =null

    /**
     * Each side's share of the perimeter. Example: 300×100 gives 800 in total, so widthProgress is
     * 0.375 and heightProgress 0.125, placing the stage limits at 0.375, 0.5 and 0.875.
     */
    val heightProgress:Float get() = height.toFloat()/(2f*height+2f*width)
    val widthProgress:Float get() = width.toFloat()/(2f*height+2f*width)

    var progress = 0f
        set(value) {
            field = value
            // The ranges share their end points, and the first match wins, so a value exactly on a
            // limit keeps the earlier stage. Negative values and values above the third limit fall
            // to stage 3.
            when {
                0 <= value && value <= widthProgress->{
                    setProgressStage(0)
                }
                widthProgress <= value && value <= widthProgress+heightProgress -> {
                    setProgressStage(1)
                }
                heightProgress+widthProgress <= value&& value <= widthProgress*2+heightProgress -> {
                    setProgressStage(2)
                }
                else ->{
                    setProgressStage(3)
                }
            }
            invalidate()
        }

    init {
        paint.color = Color.WHITE
        paint.strokeWidth = SizeUtils.dp2px(6f).toFloat()
        paint.style = Paint.Style.STROKE
    }
    /**
     * Fires only on a real change. Since the stage starts at 0, progress staying on the top side
     * never calls the listener.
     */
    private fun setProgressStage(stage:Int){
        if (stage!=progressStage){
            progressStageChange?.invoke(stage)
            progressStage = stage
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制路径
        val progressLength = progress * pathMeasure.length
        segmentPath.reset()
        pathMeasure.getSegment(0f, progressLength, segmentPath, true)
        canvas?.drawPath(segmentPath, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 创建一个矩形路径
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(w.toFloat(), 0f)
        path.lineTo(w.toFloat(), h.toFloat())
        path.lineTo(0f, h.toFloat())
        path.lineTo(0f, 0f)
        // forceClosed is false because the path already returns to the origin with an explicit
        // line.
        pathMeasure.setPath(path, false)

    }
}
