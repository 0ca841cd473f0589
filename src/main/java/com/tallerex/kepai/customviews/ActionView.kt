/*
 * Draws a horizontal track of markers, one per ActionModel, each a round indicator with a vertical
 * line under it, placed at its timeFraction of the padded width. A touch down picks the marker
 * under the finger and reports it through selectWordChange. Moves then rewrite that model's
 * timeFraction in place, kept between its neighbours, so whoever holds the list sees the new
 * values. Every touch event reports the selected fraction through progressChange and redraws.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.ActionModel

import androidx.core.graphics.drawable.toBitmap

class ActionView : View {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {}
    /**
     * Property initializers such as indicatorSize and paint run before this body even though they
     * are declared below it, so the sizes used for the bitmaps are already set.
     */
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        paint.isAntiAlias = true
        paint.isDither = true
        // render each drawable into a bitmap of the size it is drawn at
        val selectedIndicatorBitmap = context.getDrawable(R.mipmap.action_indicator_selected)!!
        this.selectedIndicatorBitmap = selectedIndicatorBitmap.toBitmap(indicatorSize, indicatorSize)
        val normalIndicatorBitmap = context.getDrawable(R.mipmap.action_indicator_normal)!!
        this.normalIndicatorBitmap = normalIndicatorBitmap.toBitmap(indicatorSize, indicatorSize)
        val selectedLineBitmap = context.getDrawable(R.mipmap.action_line_selected)!!
        this.selectedLineBitmap = selectedLineBitmap.toBitmap(lineWidth, lineHeight)
        val normalLineBitmap = context.getDrawable(R.mipmap.action_line_normal)!!
        this.normalLineBitmap = normalLineBitmap.toBitmap(lineWidth, lineHeight)
    }

    /**
     * Setting the list redraws at once; list order also decides which entries are neighbours when
     * dragging.
     */
    var actionWords: List<ActionModel>? = null
        set(value) {
            field = value
            invalidate()
        }
    val indicatorSize: Int = SizeUtils.dp2px(19f)
    val lineHeight: Int = SizeUtils.dp2px(70f)
    val lineWidth: Int = SizeUtils.dp2px(12f)
    val indicatorLineGap: Int = SizeUtils.dp2px(5f)

    /**
     * Compared with == against each entry, both to choose the highlighted bitmaps and to find its
     * neighbours with indexOf.
     */
    var selectWord: ActionModel? = null
    val paint = Paint()
    private val selectedIndicatorBitmap: Bitmap
    private val normalIndicatorBitmap: Bitmap
    private val selectedLineBitmap: Bitmap
    private val normalLineBitmap: Bitmap

    var selectWordChange: ((ActionModel?) -> Unit)? = null
    var progressChange: ((Float) -> Unit)? = null

    /**
     * Width of the track after horizontal padding; timeFraction 0 maps to its left edge and 1 to
     * its right edge.
     */
    fun getContentWidth() = width - paddingStart - paddingEnd

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        actionWords?.forEach { word ->
            canvas?.run {
                save()
                // 画游标
                translate(paddingStart.toFloat(), 0f)
                // Centres the indicator on the marker: with content width 1000, timeFraction 0.3
                // and an indicator of 60 px, its left edge is 300 - 30 = 270 px right of
                // paddingStart.
                translate(getContentWidth() * word.timeFraction - indicatorSize / 2f, 0f)
                if (selectWord == word) {

                    drawBitmap(selectedIndicatorBitmap, 0f, 0f, paint)
                } else {
                    drawBitmap(normalIndicatorBitmap, 0f, 0f, paint)
                }
                restore()

                // 画竖线
                save()
                translate(paddingStart.toFloat(), 0f)
                // The line is centred on the same x by half its own width and moved down by the
                // indicator height plus the gap.
                translate(
                    getContentWidth() * word.timeFraction - lineWidth / 2f,
                    indicatorSize + indicatorLineGap.toFloat()
                )
                if (selectWord == word) {
                    drawBitmap(selectedLineBitmap, 0f, 0f, paint)
                } else {
                    drawBitmap(normalLineBitmap, 0f, 0f, paint)
                }
                restore()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x.toInt()
                // The hit range is the indicator width widened by 5 dp on each side; the first
                // match wins, and a tap on empty space selects null, which clears the highlight.
                selectWord = actionWords?.find { word ->
                    val begin =
                        getContentWidth() * word.timeFraction - indicatorSize / 2f + paddingStart - SizeUtils.dp2px(
                            5f
                        )
                    val end =
                        getContentWidth() * word.timeFraction + indicatorSize / 2f + paddingStart + SizeUtils.dp2px(
                            5f
                        )

                    begin <= x && x <= end
                }
                selectWordChange?.invoke(selectWord)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {

            }
            MotionEvent.ACTION_MOVE -> {
                selectWord?.let { select ->
                    val (leftLimit: Float, rightLimit: Float) = actionWords?.run {
                        var leftLimit = 0f
                        var rightLimit = 1f
                        val index = indexOf(select)
                        if (index > 0) {
                            leftLimit =
                                get(index - 1).timeFraction + indicatorSize.toFloat() / getContentWidth() / 2
                        }
                        if (index >= 0 && index != size - 1) {
                            rightLimit =
                                get(index + 1).timeFraction - indicatorSize.toFloat() / getContentWidth() / 2
                        }
                        return@run Pair(leftLimit, rightLimit)
                    } ?: Pair(
                        indicatorSize.toFloat() / getContentWidth() / 2,
                        1 - indicatorSize.toFloat() / getContentWidth() / 2
                    )

                    val timeFraction: Float = (event.x - paddingStart) / getContentWidth()
                    if (timeFraction < leftLimit) {
                        select.timeFraction = leftLimit
                    } else if (timeFraction > rightLimit) {
                        select.timeFraction = rightLimit
                    } else {
                        select.timeFraction = timeFraction
                    }
                }
            }
        }
        // Runs after every action, up included, so the owner gets the fraction even when nothing
        // moved.
        selectWord?.let {
            progressChange?.invoke(it.timeFraction)
        }
        invalidate()

        // Consuming the down event is what makes the view receive the move events that follow.
        return true
    }
}
