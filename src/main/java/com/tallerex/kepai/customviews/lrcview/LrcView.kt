/*
 * Renders timed lyric lines as centered text and scrolls so that the line playing at
 * currentTimePosition stays in view. Callers load lines with setLrc, set isPlaying, and then feed
 * playback time through currentTimePosition, whose setter triggers a redraw. Each onDraw picks
 * highlightIndex from the time. In mode 0 it highlights the whole current line; in any other mode
 * it draws a partly filled line from a clipped bitmap. It then eases scrollY toward the
 * highlighted row. While playing, onDraw schedules another redraw every 100 ms, until the time
 * passes the last line's end and isPlaying turns false.
 */
package com.tallerex.kepai.customviews.lrcview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.common.ResourceAttrSets
import app.marker.LrcLine
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.weshot.cn.R

class LrcView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {


    private var lrcLines: List<LrcLine>? = null

    private var viewWidth: Int = 0

    private var viewHeight: Int = 0

    // Index of the line whose start..end range contains the current time; it keeps its previous
    // value when no line matches.
    @JvmField var highlightIndex: Int = 0

    // Row the scroll animation starts from; it catches up to highlightIndex once scrollY lands on
    // that row.
    @JvmField var lastScrollIndex: Int = 0

    var currentTimePosition: Long = 0
        set(value) {
            field = value
            invalidate()
        }

    var isPlaying: Boolean = false

    private var highLineColor: Int = 0

    private var lrcColor: Int = 0

    private var mode: Int = 0

    private val normalPaint: Paint


    private val highlightPaint: Paint


    // Descent minus ascent of the highlight font; for example, ascent -28 and descent 7 give 35,
    // so row i has its baseline at 28 + 35i.
    private val lineHeight: Int


    private val textAscent: Int

    init {
        // Attribute indices 0, 1 and 2 supply the highlight color, the normal color and the mode,
        // and fall back to the defaults given here.
        val typedArray = context.obtainStyledAttributes(attrs, ResourceAttrSets.lrcView)

        highLineColor = typedArray.getColor(0, resources.getColor(R.color.gradient_start))

        lrcColor = typedArray.getColor(1, resources.getColor(android.R.color.darker_gray))

        mode = typedArray.getInt(2, mode)

        typedArray.recycle()

        normalPaint = Paint().apply {
            isAntiAlias = true
            color = lrcColor
            textSize = LrcView.textSize.toFloat()
            textAlign = Paint.Align.CENTER
            typeface = ResourcesCompat.getFont(context, R.font.lato_regular)
        }

        highlightPaint = Paint().apply {
            isAntiAlias = true
            color = highLineColor
            textSize = LrcView.textSize.toFloat()
            typeface = ResourcesCompat.getFont(context, R.font.lato_regular)
            textAlign = Paint.Align.CENTER
        }
        val fontMetrics = highlightPaint.fontMetrics
        lineHeight = (fontMetrics.descent - fontMetrics.ascent).toInt()
        textAscent = fontMetrics.ascent.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = measuredWidth
            viewHeight = measuredHeight
        }
        if (lrcLines == null || lrcLines?.size == 0) {
            canvas.drawText(
                "",
                viewWidth.toFloat() / 2,
                viewHeight.toFloat() / 2,
                normalPaint
            )
            return
        }
        if (!isPlaying) {
            canvas.drawText(
                "",
                viewWidth.toFloat() / 2,
                viewHeight.toFloat() / 2,
                normalPaint
            )
            return
        }
        val timePosition = currentTimePosition.toInt()

        lrcLines?.let {
            // Scans from the last line to the first, so when ranges overlap the lowest matching
            // index wins.
            for (i in it.size - 1 downTo 0) {
                if (it[i].end >= timePosition && it[i].start <= timePosition) {
                    highlightIndex = i
                }
            }
        }

        // After the last line ends, this frame still draws and schedules a redraw, but the next
        // frame returns early and schedules no more.
        if (timePosition > lrcLines!![lrcLines!!.size - 1].end) {
            isPlaying = false
        }

        lrcLines?.let {

            if (mode == 0) {
                for (i in 0..it.size - 1) {
                    if (i == highlightIndex) {
                        canvas.drawText(
                            it[i].lrc,
                            viewWidth.toFloat() / 2,
                            -textAscent.toFloat() + i * lineHeight,
                            highlightPaint
                        )

                    } else {

                        canvas.drawText(

                            it[i].lrc,

                            viewWidth.toFloat() / 2,

                            -textAscent.toFloat() + i * lineHeight,

                            normalPaint

                        )
                    }
                }
            } else {

                highlightPaint.fontMetrics

                val lineHighlightLrc = it[highlightIndex].lrc

                val lineWidth = normalPaint.measureText(lineHighlightLrc).toInt()

                // Left edge of the centered line, so the overlay lines up with the normal text
                // drawn at viewWidth / 2; both paints share size and typeface, so lineWidth fits
                // either.
                val highShader_offsetX = (viewWidth - lineWidth) / 2.0f


                // Share of the current line already played, used for the highlighted width
                val highlightLine = it[highlightIndex]
                val per =
                    (timePosition - highlightLine.start) * 1.0f / (highlightLine.end - highlightLine.start)


                // For example, a line from 1000 to 3000 ms at time 1500 gives per 0.25; with
                // lineWidth 400 the overlay is 100 px wide.
                val highLightWidth =
                    (per * lineWidth.toFloat()).toInt()

                // createBitmap rejects a zero width, so nothing in this branch is drawn before any
                // of the line has played.
                if (highLightWidth > 0) {

                    for (i in 0..it.size - 1) {

                        canvas.drawText(

                            it[i].lrc,

                            viewWidth.toFloat() / 2,

                            -textAscent.toFloat() + i * lineHeight,

                            normalPaint

                        )
                    }

                    val highShaderBitmap = Bitmap.createBitmap(
                        highLightWidth,
                        lineHeight,
                        Bitmap.Config.ARGB_8888
                    )

                    val highShaderCanvas = Canvas(highShaderBitmap)

                    // The text is centered in a lineWidth-wide space but the bitmap is only
                    // highLightWidth wide, so only the played left part remains.
                    highShaderCanvas.drawText(
                        lineHighlightLrc,
                        lineWidth.toFloat() / 2.0f,
                        -textAscent.toFloat(),
                        highlightPaint
                    )


                    // The y value works out to highlightIndex * lineHeight, which is the top of
                    // the highlighted row.
                    canvas.drawBitmap(
                        highShaderBitmap,

                        highShader_offsetX,

                        (highlightIndex - 1) * lineHeight.toFloat() + lineHeight,

                        null
                    )
                }
            }
        }
        // Scroll towards the highlighted line during the first 500 ms of it
        val delayTime = timePosition - lrcLines!![highlightIndex].start
        val willScrollY = if (delayTime > 500) {
            (highlightIndex * lineHeight).toFloat()
        } else {
            // Linear interpolation: going from row 2 to row 3 with lineHeight 35, at 250 ms this
            // gives 0.5 * 35 + 70 = 87.5, stored as 87.
            delayTime / 500.0f * ((highlightIndex - lastScrollIndex) * lineHeight) +
                    lastScrollIndex * lineHeight
        }
        scrollY = willScrollY.toInt()
        // lastScrollIndex advances only once the row is reached exactly, which happens at the
        // latest after 500 ms.
        if (scrollY == highlightIndex * lineHeight) {
            lastScrollIndex = highlightIndex
        }
        postInvalidateDelayed((100).toLong())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is two rows, so scrolling by highlightIndex * lineHeight shows the
        // highlighted line and the one after it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 2 * lineHeight)
    }

    fun setHighLineColor(highLineColor: Int) {
        this.highLineColor = highLineColor
        // Updates the paint as well as the field, because drawing reads only the paint.
        highlightPaint.color = highLineColor
    }

    // Resets both indices so that highlighting and scrolling start again from the first row.
    fun setLrc(lrc: List<LrcLine>?) {
        lrcLines = lrc
        highlightIndex = 0
        lastScrollIndex = 0
    }

    fun setLrcColor(lrcColor: Int) {
        this.lrcColor = lrcColor
        normalPaint.color = lrcColor
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }


    companion object {

        /**
         * Text size in pixels shared by both paints, converted from 30 sp.
         */
        val textSize = SizeUtils.sp2px(30F)
    }
}
