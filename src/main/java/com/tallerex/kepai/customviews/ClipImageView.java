/*
 * Displays an image through a matrix so that it covers a centered clip rectangle, dims everything
 * outside that rectangle and outlines it, lets a drag move the rectangle inside the view, and
 * animates a zoom on double tap. The setImage overrides call fitWhenReady, which runs fitImage
 * once the view has a width. fitImage scales the drawable to cover clipBorder, which onSizeChanged
 * sizes and centers from ratio, and sets minScale and maxScale. onDraw paints the mask around
 * clipBorder. A double tap posts a ZoomRunnable that steps the shared matrix every 16 ms and calls
 * fixTranslation after each step, while the zooming flag blocks further double taps.
 */
package com.tallerex.kepai.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.talvodex.weshot.cn.R;

public class ClipImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View
        .OnTouchListener {
    /**
     * Shared by the mask fill and the border stroke; onDraw sets color and style on each pass, so
     * any other drawing with it must set both too.
     */
    public final Paint paint;
    /**
     * clipWidth and clipHeight start from styled attributes but are replaced in onSizeChanged;
     * onTouch uses them as the border's fixed size while clamping its position.
     */
    public int clipWidth;
    public int clipHeight;
    /**
     * Clip rectangle in view coordinates; onSizeChanged, onTouch and setmClipBorder write it,
     * while fitImage, fixTranslation and onDraw read it.
     */
    public Rect clipBorder = new Rect();
    public boolean squareClip;
    public final int maskColor;
    public int layoutWidth;
    public float maxScale = 2;
    /**
     * Scratch buffer overwritten by every getScale call.
     */
    public final float[] matrixValues = new float[9];
    /**
     * Holds the image transform; a change shows only after it is passed to setImageMatrix.
     */
    public final Matrix matrix = new Matrix();
    public float ratio = 1;
    public float minScale = 1;
    public float lastTouchX;
    public float lastTouchY;
    public boolean zooming;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // 初始化时设置setScaleType(ScaleType.MATRIX)，这里控制矩阵的缩放
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Ignores taps while a ZoomRunnable is still stepping, so a second animation is
                // not started on the same matrix.
                if (zooming) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();
                // 双击使图片放到指定大小，实际上执行的函数在下面
                if (getScale() < maxScale) {
                    postDelayed(
                            new ZoomRunnable(maxScale, x, y), 16);
                } else {
                    postDelayed(
                            new ZoomRunnable(minScale, x, y), 16);
                }
                // Setting this after posting still works because the runnable runs later on the
                // same main thread, not inside postDelayed.
                zooming = true;
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // Attributes are read by index; the width and height read here are replaced once
        // onSizeChanged runs.
        TypedArray configurations = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
        clipWidth = configurations.getInteger(7, 1);
        clipHeight = configurations.getInteger(3, 1);
        configurations.getString(5);
        maskColor = configurations.getColor(4, 0xB2000000);
        squareClip = configurations.getBoolean(0, false);
        configurations.getDimension(2, 0);
        paint.setTextSize(configurations.getDimensionPixelSize(6, 24));
        configurations.recycle();

        paint.setDither(true);
    }

    /**
     * Shifts the matrix so the image leaves no gap inside clipBorder along each axis where the
     * image is at least as large as the border; along a smaller axis nothing moves. Example:
     * border 100..800 and image 130..900 give deltaX = 100 - 130 = -30. Only the matrix changes,
     * so callers must call setImageMatrix afterwards.
     */
    public static void fixTranslation(ClipImageView imageView) {
        RectF rectF = imageView.getMatrixRectF();
        float deltaX = 0, deltaY = 0;

        float width = rectF.width();
        if (width >= imageView.clipBorder.width()) {
            if (rectF.left > imageView.clipBorder.left) {
                deltaX = -rectF.left + imageView.clipBorder.left;
            }
            if (rectF.right < imageView.clipBorder.right) {
                deltaX = imageView.clipBorder.right - rectF.right;
            }
        }
        float height = rectF.height();
        if (height >= imageView.clipBorder.height()) {
            if (rectF.top > imageView.clipBorder.top) {
                deltaY = -rectF.top + imageView.clipBorder.top;
            }
            if (rectF.bottom < imageView.clipBorder.bottom) {
                deltaY = imageView.clipBorder.bottom - rectF.bottom;
            }
        }
        imageView.matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix; without a drawable it returns an
     * empty rect at the origin.
     */
    private RectF getMatrixRectF() {
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * getWidth is 0 before the first layout, so the fit is deferred to a posted runnable;
     * otherwise it runs at once.
     */
    public final void fitWhenReady() {
        if (getWidth() != 0) {
            fitImage();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    fitImage();
                }
            });
        }
    }

    /**
     * Uses the larger of the two border-to-source ratios so the image fully covers the clip
     * border, then centers it in the view. Example: source 1000x500 and border 400x400 give
     * 1000*400 > 400*500, so the scale is 400/500 = 0.8 and the image is 800x400; in a 600x800
     * view the offsets are -100 and 200. That scale becomes minScale, and double it becomes
     * maxScale, the two double-tap zoom targets.
     */
    public void fitImage() {
        Drawable drawable = getDrawable();

        if (null == drawable) {
            return;
        }

        int sourceWidth = drawable.getIntrinsicWidth();
        int sourceHeight = drawable.getIntrinsicHeight();

        int borderWidth = clipBorder.width();
        int borderHeight = clipBorder.height();

        int actualWidth = getWidth();
        int actualHeight = getHeight();

        float appliedScale;

        if (sourceWidth * borderHeight > borderWidth * sourceHeight) {
            appliedScale = borderHeight / (float) sourceHeight;
        } else {
            appliedScale = borderWidth / (float) sourceWidth;
        }

        float renderedWidth = sourceWidth * appliedScale;
        float renderedHeight = sourceHeight * appliedScale;

        float postTranslateOffsetX = (actualWidth - renderedWidth) * 0.5f;
        float postTranslateOffsetY = (actualHeight - renderedHeight) * 0.5f;

        matrix.setScale(appliedScale, appliedScale);

        matrix.postTranslate((int) (postTranslateOffsetX + 0.5f), (int) (postTranslateOffsetY + 0.5f));

        setImageMatrix(matrix);

        minScale = appliedScale;
        maxScale = appliedScale * 2;
    }

    public Rect getClipBorder() {
        return clipBorder;
    }

    /**
     * Returns a new array, so the caller's copy is not overwritten by later getScale calls, which
     * reuse matrixValues.
     */
    public float[] getClipMatrixValues() {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return matrixValues;
    }

    public void setTip(String str) {
    }

    /**
     * Reads only MSCALE_X; fitImage and ZoomRunnable scale uniformly, so the X and Y scales match.
     */
    public final float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth(), height = getHeight();

        paint.setColor(maskColor);

        paint.setStyle(Paint.Style.FILL);

        Rect rect = new Rect();

        // 边框线宽的一半，使边框画在裁剪区域内侧
        int width1 = SizeUtils.dp2px(3) / 2;

        rect.set(clipBorder.left + width1,
                clipBorder.top + width1,
                clipBorder.right - width1,
                clipBorder.bottom - width1);

        // The top and bottom strips span the full width and the side strips cover only the rows
        // between them, so no part of the translucent mask is painted twice.
        canvas.drawRect(0, 0, width, rect.top, paint);

        canvas.drawRect(0, rect.bottom, width, height, paint);

        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);

        canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);

        // This switch to white stroke is why the fill color and style are set again at the start
        // of each onDraw.
        paint.setColor(Color.WHITE);

        paint.setStrokeWidth(SizeUtils.dp2px(3));

        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(rect, paint);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Any new image is refit, which resets zoom and pan to the cover fit.
        fitWhenReady();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitWhenReady();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitWhenReady();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // An all-zero frame is skipped, leaving layoutWidth unchanged.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        layoutWidth = right - left;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Fits a clip area of the given ratio inside the view, limited by width when the ratio is
        // wider than the view and by height otherwise. Example: a 1080x1920 view with ratio 1
        // gives 1080x1080, and with ratio 0.5 gives 960x1920.
        if (ratio > (float) w / h) {
            clipWidth = w;
            clipHeight = (int) (clipWidth / ratio);
        } else {
            clipHeight = h;
            clipWidth = (int) (clipHeight * ratio);
        }

        // With a zero dimension, the border keeps its previous bounds.
        if (w > 0 && h > 0) {
            clipBorder.left = (w - clipWidth) / 2;
            clipBorder.right = clipWidth + clipBorder.left;
            int deltaHeight = clipBorder.width() * clipHeight / clipWidth;

            if (squareClip) {
                // 按宽度的比例截取裁剪区域
                deltaHeight = clipBorder.width() * 1 / 1;
                // clipHeight is updated as well, so onTouch clamps with the square height.
                clipHeight = deltaHeight;

                clipBorder.top = (h - deltaHeight) / 2;
                clipBorder.bottom = clipBorder.top + deltaHeight;
            } else {
                clipBorder.top = (h - deltaHeight) / 2;
                clipBorder.bottom = clipBorder.top + deltaHeight;
            }

            invalidate();
        }
    }

    public void setMaxOutputWidth(int maxOutputWidth) {
    }

    /**
     * Only stored; it takes effect at the next onSizeChanged.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Replaces the border object itself; clipWidth and clipHeight are not updated, and onTouch
     * keeps using them as the border size.
     */
    public void setmClipBorder(Rect rect) {
        this.clipBorder = rect;
        invalidate();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Animates the scale toward targetScale by multiplying the matrix by a fixed factor about the
     * tap point once per 16 ms, then lands exactly on the target. Example: going from 1 to 2 takes
     * 11 steps of 1.07 (1.07^11 ≈ 2.105), after which a correction of 2/2.105 ≈ 0.95 is applied.
     */
    public class ZoomRunnable implements Runnable {

        public float targetScale;
        public float scaleStep;
        public float pivotX, pivotY;

        public ZoomRunnable(float targetScale, float focalX, float focalY) {
            this.targetScale = targetScale;
            this.pivotX = focalX;
            this.pivotY = focalY;
            // The direction is fixed here, from the scale at construction time.
            if (getScale() < this.targetScale) {
                this.scaleStep = 1.07f;
            } else {
                this.scaleStep = 0.93f;
            }
        }

        @Override
        public void run() {
            matrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
            fixTranslation(ClipImageView.this);
            setImageMatrix(matrix);

            float scale = getScale();
            // Keeps stepping only while the last step has not yet reached or passed the target in
            // its direction.
            if ((scaleStep > 1f && scale < targetScale) || (scaleStep < 1f && targetScale < scale)) {
                postDelayed(this, 16);
            } else {
                // Corrects the overshoot so the final scale equals targetScale, then clears
                // zooming so the next double tap is accepted.
                float deltaScale = targetScale / scale;
                matrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
                fixTranslation(ClipImageView.this);
                setImageMatrix(matrix);
                zooming = false;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event, so a double tap can start a zoom while the same events
        // also move the border below.
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float x = 0F;
        float y = 0F;
        // Uses the centroid of all pointers, so a multi-finger drag moves the border by the
        // average motion.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        /*
		 * 每当触摸点发生变化时，重置lastTouchX, lastTouchY
		 */
        switch (event.getAction()) {
            // getAction is unmasked, so pointer-down and pointer-up events match no case and only
            // refresh lastTouchX/Y at the end, which keeps the border from jumping when the
            // centroid shifts.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                break;

            // Moves clipBorder, not the image, by the finger delta, keeping it clipWidth by
            // clipHeight and clamped to the view edges. Example: with a view width of 1080, a
            // border at 140..940, clipWidth 800 and dx 200, 940 + 200 > 1080, so the border
            // becomes 280..1080.
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                int l = clipBorder.left, r = clipBorder.right, t = clipBorder.top, b = clipBorder.bottom;

                if (dx > 0) {//手指向右滑动
                    if (r + dx > getWidth()) {
                        l = getWidth() - clipWidth;
                        r = getWidth();
                    } else {
                        // The cast drops the fraction of dx, and because lastTouchX is updated
                        // anyway, that fraction is not carried into the next move.
                        r = (int) (r + dx);
                        l = r - clipWidth;
                    }
                } else {//手指向左滑动
                    if (l + dx < 0) {
                        l = 0;
                        r = clipWidth;
                    } else {
                        l += dx;
                        r = l + clipWidth;
                    }
                }

                if (dy > 0) {//手指向下滑动
                    if (b + dy > getHeight()) {
                        t = getHeight() - clipHeight;
                        b = getHeight();
                    } else {
                        b = (int) (b + dy);
                        t = b - clipHeight;
                        if (t < 0) {
                            t = 0;
                            b = clipHeight;
                        }
                    }
                } else {//手指向上滑动
                    if (t + dy < 0) {
                        t = 0;
                        b = clipHeight;
                    } else {
                        t = (int) (t + dy);
                        b = t + clipHeight;
                        if (t < 0) {
                            t = 0;
                            b = getHeight();
                        }
                    }
                }

                clipBorder.set(l, t, r, b);

                lastTouchX = x;
                lastTouchY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                break;
        }
        // Stored on every action, including those already handled in the switch.
        lastTouchX = x;
        lastTouchY = y;
        // Consumes every event, so the view keeps receiving the whole gesture.
        return true;
    }
}
