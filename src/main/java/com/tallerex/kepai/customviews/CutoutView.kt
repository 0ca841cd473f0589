/*
 * Lets the user paint a selection over a photo with a brush or rubber, shows it live or as a
 * cutout preview, and exports the strokes at the photo's full size. The path setters decode the
 * source photo and the earlier mask and cutout. onSizeChanged then scales them to the view and
 * allocates canvasBitmap, so the setters must run before layout. onTouchEvent grows a live path
 * and commits a finished stroke with a copy of its paint to pathList. onDraw composites all of
 * this into canvasBitmap, copies it to the screen and adds a 2x magnifier, while
 * createCutoutBitmap replays pathList at bitmapWidth x bitmapHeight.
 */
package com.tallerex.kepai.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ImageUtils
import com.talvodex.weshot.cn.R
import util.ImageRotationUtils
import java.util.Stack
import kotlin.math.roundToInt

class CutoutView : View {
    /**
     * Order matters here: srcXfermode is assigned before initPaint copies it into the brush, and
     * initDotDrawable runs before either size setter can reach updateDotBounds, which dereferences
     * dotDrawable with !!.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layerPaint = Paint()
        layerPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        maskXferPaint = Paint()
        maskXferPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        srcXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        srcPaint = Paint()
        srcPaint.xfermode = srcXfermode
        patternPaint = Paint()
        srcAlphaPaint = Paint()
        srcAlphaPaint.xfermode = srcXfermode
        srcAlphaPaint.alpha = 255
        initPaint()
        initRubberPaint()
        initMaskPaint()
        initCircleRingPaint()
        initCircleCentralPaint()
        initPatternPaint()
        initDotDrawable()
        currentPath = Path()
        scratchPath = Path()
        layerCanvas = Canvas()
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Counts committed strokes; each finished touch adds one entry.
     */
    val pathListSize: Int
        get() = pathList.size

    val pathRemovedListSize: Int
        get() = removedPathStack.size

    /**
     * Each entry holds the stroke path, whether it was drawn in rubber mode, and a private Paint
     * copy taken when the stroke ended, so later size changes leave it unchanged.
     */
    private var pathList = arrayListOf<Pair<Path, Pair<Boolean, Paint>>>()//记录所有路径
    private var removedPathStack = Stack<Pair<Path, Pair<Boolean, Paint>>>()//记录被撤销的路径
    private var previousBitmap: Bitmap? = null
    private var scaledPreviousBitmap: Bitmap? = null
    private var currentPath: Path
    private var scratchPath: Path
    private var layerPaint: Paint
    private var maskXferPaint: Paint
    private lateinit var tempPath: Path
    /**
     * Offscreen frame that onDraw rebuilds each time; the magnifier's BitmapShader also samples
     * it.
     */
    private var canvasBitmap: Bitmap? = null
    private var layerCanvas: Canvas? = null
    private var scaledSourceBitmap: Bitmap? = null
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Affects only strokes drawn from now on; committed strokes keep their copied width. It also
     * resizes the on-screen dot, so of this and rubberSize, the one set last decides dotSize.
     */
    var brushSize = 50f
        set(value) {
            field = value
            paint.strokeWidth = field
            dotSize = field.toInt()
            updateDotBounds()
        }

    /**
     * Like brushSize but for the rubber; ACTION_UP copies rubberPaint with this width.
     */
    var rubberSize = 50f
        set(value) {
            field = value
            rubberPaint.strokeWidth = field
            dotSize = field.toInt()
            updateDotBounds()
        }

    private lateinit var paint: Paint
    private lateinit var rubberPaint: Paint
    private var maskPaint: Paint? = null

    private var dotDrawable: ShapeDrawable? = null
    private lateinit var circleCentralPaint: Paint
    private lateinit var circleRingPaint: Paint
    /**
     * Diameter in px of the bottom dot; the touch cursor circle uses radius dotSize / 2 + 2.
     */
    private var dotSize = 50

    private var dotVisible = false
    private var dotLeft = 0
    private var dotTop = 0

    private var srcPaint: Paint
    private var patternPaint: Paint
    private val srcXfermode: PorterDuffXfermode
    private var srcAlphaPaint: Paint

    /**
     * Switches onDraw between the tinted-stroke view and the pattern-plus-cutout preview,
     * redrawing at once.
     */
    var isPreviewMode: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var callback: OnDrawCallBackListener? = null

    private var rubberMode = false

    private var touchX: Float = 0f
    private var touchY: Float = 0f
    private var drawing = false

    /**
     * Maps canvasBitmap into the 320x320 magnifier; ACTION_MOVE rebuilds it.
     */
    private var shaderMatrix = Matrix()

    private var previewRing: ShapeDrawable? = null
    private var previewDot: ShapeDrawable? = null


    /**
     * The last of the three image setters to run overwrites these, and createCutoutBitmap sizes
     * its output from them.
     */
    private var bitmapWidth: Int = 0
        private set

    private var bitmapHeight: Int = 0
        private set

    private var imagePath: String? = null

    /**
     * First pass reads only the header dimensions, then the rotated size becomes the export size,
     * then the second pass decodes pixels and rotates them about their centre.
     */
    fun setImgPath(imgPath: String) {
        imagePath = imgPath
        val rotation = ImageRotationUtils.getRotationDegree(imgPath)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgPath, options)
        val imageSize = Size(options.outWidth, options.outHeight)
        val rotationSize = ImageRotationUtils.getRotatedSize(imageSize, rotation)
        bitmapWidth = rotationSize.width
        bitmapHeight = rotationSize.height

        options.inJustDecodeBounds = false
        // The sample size comes from the rotated dimensions, not the raw ones.
        options.inSampleSize = calculateSampleSize(bitmapWidth, bitmapHeight)
        sourceBitmap =
            BitmapFactory.decodeFile(imgPath, options)
        sourceBitmap = ImageUtils.rotate(
            sourceBitmap,
            rotation,
            sourceBitmap!!.width / 2f,
            sourceBitmap!!.height / 2f
        )
    }


    /**
     * Ratio of the shorter side to the longer, rounded: 3000x4000 gives 0.75 -> 1, while 1000x3000
     * gives 0.33 -> 0.
     */
    private fun calculateSampleSize(actualWidth: Int, actualHeight: Int): Int {
        return if (actualWidth > actualHeight) {
            (actualHeight.toFloat() / actualWidth).roundToInt()
        } else {
            (actualWidth.toFloat() / actualHeight).roundToInt()
        }
    }

    private var sourceBitmap: Bitmap? = null

    /**
     * Centres the dot horizontally, with its centre 200px above the bottom edge: width 1080 and
     * dotSize 50 give left 515 and top height - 225.
     */
    private fun updateDotBounds() {
        dotLeft = (width / 2f - dotSize / 2f).toInt()
        dotTop = (height - 200 - dotSize / 2f).toInt()
        dotDrawable!!.setBounds(dotLeft, dotTop, dotLeft + dotSize, dotTop + dotSize)
        invalidate()
    }

    private fun initPatternPaint() {
        patternPaint.isAntiAlias = true
        patternPaint.isDither = true
        // Tiles the resource image in both directions to fill the preview background drawn in
        // onDraw.
        patternPaint.shader =
            BitmapShader(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.mini_bg_alpha
                ), Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT
            )
    }

    private fun initCircleCentralPaint() {
        circleCentralPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.white_60)
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
    }

    private fun initCircleRingPaint() {
        circleRingPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.white)
            style = Paint.Style.STROKE
            strokeWidth = 3f
            isAntiAlias = true
        }
    }

    private fun initMaskPaint() {
        maskPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    private fun initDotDrawable() {
        dotDrawable = ShapeDrawable(OvalShape()).apply {
            paint.color = ContextCompat.getColor(context, R.color.gradient_start)
        }
    }

    /**
     * SRC makes each stroke replace the layer pixels under it, so where strokes overlap the 0x66
     * tint doesn't build up.
     */
    private fun initPaint() {
        paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.color_dot)
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = brushSize
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            alpha = 0x66
            isDither = true
            xfermode = srcXfermode
        }
    }

    /**
     * CLEAR wipes layer pixels under the stroke, removing earlier strokes and the previous mask
     * but not the photo, which sits below the layer.
     */
    private fun initRubberPaint() {
        rubberPaint = Paint().apply {
            strokeWidth = brushSize
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            isDither = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            alpha = 0
        }
    }

    /**
     * Needs a laid-out view and a set image: it divides by the view's width and height, and a zero
     * bitmapWidth or bitmapHeight makes createBitmap throw. It mirrors the non-preview drawing
     * without the photo: the earlier mask plus every stroke, drawn at export size.
     */
    fun createCutoutBitmap(): Bitmap {
        val scaledPreviousBitmap = previousBitmap?.let {
            Bitmap.createScaledBitmap(
                it,
                bitmapWidth, bitmapHeight, true
            )
        }
        val cacheBitmap = Canvas()
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        cacheBitmap.setBitmap(bitmap)
        cacheBitmap.drawARGB(0, 0, 0, 0)
        cacheBitmap.saveLayer(
            0f,
            0f,
            bitmapWidth.toFloat(),
            bitmapHeight.toFloat(),
            srcPaint
        )

        scaledPreviousBitmap?.let { cacheBitmap.drawBitmap(it, 0F, 0F, srcPaint) }
        var matrix: Matrix = Matrix()
        // View-to-image factors; each copied path is transformed by them, so strokes land where
        // they were drawn on screen.
        var scaleX: Float = bitmapWidth.toFloat() / this.width
        var scaleY: Float = bitmapHeight.toFloat() / this.height
        matrix.setScale(scaleX, scaleY)
        if (pathList.size > 0) {
            for (pathAndPaint in pathList) {
                var path = Path(pathAndPaint.first)
                path.transform(matrix)
                var pathPaint = Paint(pathAndPaint.second.second)
                // Width scales by the horizontal factor only: a 50px stroke in a 1080px-wide view
                // becomes about 139px on a 3000px-wide export.
                pathPaint.strokeWidth =
                    pathAndPaint.second.second.strokeWidth * (bitmapWidth.toFloat() / this.width)
                cacheBitmap.drawPath(path, pathPaint)
            }
        }
        // Merges the layer back so CLEAR strokes from the rubber leave transparent pixels in the
        // result.
        cacheBitmap.restore()
        Log.d("MCanvas", "saveBitmap: 保存图片")

        return bitmap
    }

    fun disableRubberMode() {
        rubberMode = false
        drawing = false
    }

    fun enableRubberMode() {
        rubberMode = true
        drawing = false
    }

    /**
     * Layer stack: the photo sits at the base, then a layer holds the mask and strokes. In
     * preview, a pattern layer and an XOR layer sit in between. The frame is copied to the screen,
     * followed by the magnifier and the dot.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        layerCanvas = Canvas().apply {
            setBitmap(canvasBitmap)
        }
        layerCanvas?.drawARGB(0, 0, 0, 0)

        // SRC overwrites every pixel of the same-size frame, so the previous frame leaves nothing
        // behind.
        scaledSourceBitmap?.let { layerCanvas?.drawBitmap(it, 0F, 0F, srcPaint) }

        // Strokes and rubber CLEAR act inside this layer only; restoring it composites them over
        // the photo with SRC_OVER.
        val layerCountMask = layerCanvas?.saveLayer(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            layerPaint
        ) ?: 0
        var layerCountPaint = 1
        var layerCountXor = 2

        //画两次，一次用于画背景，一次用于画笔记
        if (isPreviewMode) {
            // Preview stack: the pattern is drawn into its own layer, then the cutout and strokes
            // go into an XOR layer above it. XOR keeps only pixels covered by one side, so painted
            // areas remove the pattern there and let the photo show through.
            layerCountPaint = layerCanvas?.saveLayer(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                layerPaint
            ) ?: 0
            layerCanvas?.drawRect(Rect(0, 0, width, height), patternPaint)
            layerCountXor = layerCanvas?.saveLayer(
                0f, 0f, width.toFloat(), height.toFloat(), Paint().apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
                }
            ) ?: 0
        }

        //绘制之前抠出的图片
        if (isPreviewMode) {
            layerCanvas?.drawPreviousCutout()
        } else {
            layerCanvas?.drawPreviousBitmap()
        }

        if (pathList.size > 0) {
            for (pathXPaint in pathList) {
                layerCanvas?.run {
                    if (isPreviewMode) {
                        drawPath(
                            pathXPaint.first,
                            Paint(pathXPaint.second.second)
                                .apply {
                                    // Brush strokes are made opaque so XOR clears fully; rubber
                                    // strokes keep their CLEAR paint.
                                    if (!pathXPaint.second.first) {
                                        alpha = 255
                                    }
                                }
                        )
                    } else {
                        drawPath(pathXPaint.first, pathXPaint.second.second)
                    }
                }
            }
        }

        //橡皮wan
        if (rubberMode) {
            // The stroke still being drawn lives in currentPath, so it shows before it is
            // committed.
            layerCanvas?.drawPath(currentPath, rubberPaint)
        } else {
            if (isPreviewMode) {
                layerCanvas?.drawPath(
                    currentPath,
                    Paint(paint).apply { alpha = 255 }
                )
            } else {
                layerCanvas?.drawPath(currentPath, paint)
            }
        }

        //绘制 中心实心 + 小外环
        if (drawing) {
            // Cursor circle at the finger: translucent fill plus a white 3px ring of the same
            // radius.
            layerCanvas?.drawCircle(
                touchX,
                touchY,
                dotSize / 2f + 2f,
                circleCentralPaint
            )
            layerCanvas?.drawCircle(
                touchX,
                touchY,
                dotSize / 2f + 2f,
                circleRingPaint
            )
        }

        // Each saveLayer result is the count before that save, so restoring innermost first pops
        // XOR, then pattern, then mask. Outside preview only the mask layer was pushed, so one
        // restore suffices.
        if (isPreviewMode) {
            layerCanvas?.restoreToCount(layerCountXor)
            layerCanvas?.restoreToCount(layerCountPaint)
            layerCanvas?.restoreToCount(layerCountMask)
        } else {
            layerCanvas?.restore()
        }

        // The composed frame reaches the screen here; the magnifier and dot are drawn on top and
        // never enter canvasBitmap.
        canvasBitmap?.let { canvas.drawBitmap(it, 0F, 0F, srcPaint) }

        canvas.run {
            // The magnifier goes top-left when the touch is right of centre with y below half the
            // view width, otherwise top-right, 32px from the edges and 320px wide.
            save()
            //绘制Ring和Dot
            if (touchX > this@CutoutView.width / 2 && touchY < this@CutoutView.width / 2) {
                translate(32f, 32f)
            } else {
                translate(this@CutoutView.width - 320f - 32f, 32f)
            }
            // Applied each frame because the shader reads canvasBitmap as just redrawn above,
            // cursor circle included.
            previewDot?.paint?.shader?.setLocalMatrix(
                shaderMatrix
            )
            previewDot?.paint?.xfermode = srcXfermode
            if (drawing) {
                previewRing?.draw(canvas)
                previewDot?.draw(canvas)
            }
            restore()
        }


        //用于界面显示上面的Circle
        if (dotVisible) dotDrawable?.draw(canvas)
    }

    fun setOnDrawCallBackListener(onDrawCallBack: OnDrawCallBackListener) {
        callback = onDrawCallBack
    }

    fun setDotVisibility(visible: Boolean) {
        dotVisible = visible
        invalidate()
    }

    private fun Canvas.drawPreviousCutout() {
        scaledPreviousCutout?.let { drawBitmap(it, 0F, 0F, srcPaint) }
    }

    private fun Canvas.drawPreviousBitmap() {
        scaledPreviousBitmap?.let { drawBitmap(it, 0F, 0F, srcPaint) }
    }

    /**
     * Photo, earlier mask and cutout are scaled to exactly w x h, so screen coordinates match
     * their pixels. canvasBitmap and the magnifier exist only if a source photo was already set.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.d("MCanvas", "onSizeChanged: $height  $h  $oldh")
        sourceBitmap?.let {
            scaledSourceBitmap = Bitmap.createScaledBitmap(it, w, h, true)
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val r = floatArrayOf(12f, 12f, 12f, 12f, 12f, 12f, 12f, 12f)
            val inset = floatArrayOf(20f, 20f, 20f, 20f, 20f, 20f, 20f, 20f)
            // Filled rounded rectangle with 12px corners whose paint samples canvasBitmap, edges
            // clamped.
            previewDot = ShapeDrawable(RoundRectShape(r, null, inset)).apply {
                paint?.shader = BitmapShader(
                    canvasBitmap!!,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )
            }
            // Same shape in white, drawn first with bounds 3px larger on every side, so it reads
            // as a border round the magnifier.
            previewRing = ShapeDrawable(RoundRectShape(r, null, inset)).apply {
                paint?.color = ContextCompat.getColor(context, R.color.white)
            }
        }

        previousBitmap?.let {
            scaledPreviousBitmap = Bitmap.createScaledBitmap(it, w, h, true)
        }

        previousCutout?.let {
            scaledPreviousCutout = Bitmap.createScaledBitmap(it, w, h, true)
        }

    }

    /**
     * Every event is consumed and followed by a redraw.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val x = event?.x
        val y = event?.y
        Log.d("MCanvas", "onTouchEvent: x is:$x,y is:$y")
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each stroke gets a fresh tempPath so the committed entry owns its geometry;
                // currentPath is reused and only reset.
                tempPath = Path()
                currentPath.moveTo(x!!, y!!)
                tempPath.moveTo(x, y)
                touchX = x
                touchY = y
                lastX = x
                lastY = y
                drawing = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Each segment uses the previous touch point as its control point and ends at the
                // new one.
                drawing = true
                //获得预览位置，制作 检查中心 坐标变换
                currentPath.quadTo(lastX, lastY, x!!, y!!)
                tempPath.quadTo(lastX, lastY, x, y)
                lastX = x
                lastY = y
                touchX = x
                touchY = y
                // Scales by 2 and shifts so the touch point lands at the magnifier's centre: touch
                // (300, 500) maps to (600, 1000), then plus (-440, -840) gives (160, 160).
                shaderMatrix.setScale(2f, 2f, 0f, 0f)
                shaderMatrix.postTranslate(160f - x * 2, 160f - y * 2)
                previewDot?.setBounds(0, 0, 320, 320)
                previewRing?.setBounds(-3, -3, 323, 323)
                // Leaving the view bounds hides the cursor and magnifier, but the path keeps
                // growing.
                if (x < 0 || x > width || y < 0 || y > height) drawing = false
            }

            // Commits the stroke with a Paint copy sized from the current brushSize or rubberSize.
            // The boolean marks rubber strokes for preview drawing, and the callback fires after
            // each commit.
            MotionEvent.ACTION_UP -> {
                if (rubberMode) {
                    pathList.add(
                        Pair(
                            tempPath,
                            Pair(true, Paint(rubberPaint).apply { strokeWidth = rubberSize })
                        )
                    )
                } else {
                    pathList.add(
                        Pair(
                            tempPath,
                            Pair(false, Paint(paint).apply { strokeWidth = brushSize })
                        )
                    )
                }
                currentPath.reset()
                drawing = false
                callback?.onDrawCallBack()
                invalidate()
            }

            // Cancel drops the live path without adding anything to pathList.
            MotionEvent.ACTION_CANCEL -> {
                currentPath.reset()
                drawing = false
            }
        }
        invalidate()
        return true
    }

    interface OnDrawCallBackListener {
        fun onDrawCallBack()
    }

    /**
     * Null or empty input leaves everything unchanged; otherwise decodes like setImgPath and also
     * replaces bitmapWidth and bitmapHeight.
     */
    fun setPreviousBitmapPath(previousBitmapPath: String?) {
        if (!previousBitmapPath.isNullOrEmpty()) {
            val rotation = ImageRotationUtils.getRotationDegree(previousBitmapPath)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(previousBitmapPath, options)
            val imageSize = Size(options.outWidth, options.outHeight)
            val rotationSize = ImageRotationUtils.getRotatedSize(imageSize, rotation)
            bitmapWidth = rotationSize.width
            bitmapHeight = rotationSize.height
            options.inJustDecodeBounds = false
            options.inSampleSize = calculateSampleSize(bitmapWidth, bitmapHeight)
            previousBitmap =
                BitmapFactory.decodeFile(previousBitmapPath, options)
            previousBitmap = ImageUtils.rotate(
                previousBitmap,
                rotation,
                previousBitmap!!.width / 2f,
                previousBitmap!!.height / 2f
            )
        }
    }

    private var previousCutout: Bitmap? = null
    private var scaledPreviousCutout: Bitmap? = null
    /**
     * Same decode steps as setPreviousBitmapPath; this bitmap appears only in preview mode, inside
     * the XOR layer.
     */
    fun setPreviousCutoutPath(previousCutoutPath: String?) {
        if (!previousCutoutPath.isNullOrEmpty()) {
            val rotation = ImageRotationUtils.getRotationDegree(previousCutoutPath)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(previousCutoutPath, options)
            val imageSize = Size(options.outWidth, options.outHeight)
            val rotationSize = ImageRotationUtils.getRotatedSize(imageSize, rotation)
            bitmapWidth = rotationSize.width
            bitmapHeight = rotationSize.height
            options.inJustDecodeBounds = false
            options.inSampleSize = calculateSampleSize(bitmapWidth, bitmapHeight)
            previousCutout =
                BitmapFactory.decodeFile(previousCutoutPath, options)
            previousCutout = ImageUtils.rotate(
                previousCutout,
                rotation,
                previousCutout!!.width / 2f,
                previousCutout!!.height / 2f
            )
        }
    }
}
