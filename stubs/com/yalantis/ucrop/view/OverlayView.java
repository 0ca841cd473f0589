// Stand-in for uCrop's OverlayView (com.yalantis.ucrop.view), written for this project: no registry
// serves uCrop. Draws the crop frame of the target aspect ratio, as large as fits inside the padding and
// centred, with a 3x3 grid, and dims everything outside it; it tells its OverlayViewChangeListener the
// frame (in view coordinates) each time the frame is set up.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.yalantis.ucrop.callback.OverlayViewChangeListener;

/**
 * Unlike uCrop's OverlayView, this stub ignores touches, so the frame cannot be dragged in
 * freestyle mode. It also reads no attributes: the colors, the 3x3 grid and the rectangular
 * dimming are fixed, and there is no circle option.
 */
public class OverlayView extends View {

    private static final int DIMMED_COLOR = 0x8c000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int GRID_COLOR = 0x80FFFFFF;

    private final RectF mCropViewRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mFramePath = new Path();
    private float mTargetAspectRatio;
    private OverlayViewChangeListener mCallback;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(FRAME_COLOR);
        mFramePaint.setStrokeWidth(dp);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(GRID_COLOR);
        mGridPaint.setStrokeWidth(dp);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener callback) {
        mCallback = callback;
    }

    /** The crop frame in this view's coordinates. */
    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetAspectRatio <= 0 || width <= 0 || height <= 0) {
            return;
        }
        int frameHeight = (int) (width / mTargetAspectRatio);
        if (frameHeight > height) {
            int frameWidth = (int) (height * mTargetAspectRatio);
            int halfDiff = (width - frameWidth) / 2;
            mCropViewRect.set(getPaddingLeft() + halfDiff, getPaddingTop(),
                    getPaddingLeft() + frameWidth + halfDiff, getPaddingTop() + height);
        } else {
            int halfDiff = (height - frameHeight) / 2;
            mCropViewRect.set(getPaddingLeft(), getPaddingTop() + halfDiff,
                    getPaddingLeft() + width, getPaddingTop() + frameHeight + halfDiff);
        }
        if (mCallback != null) {
            mCallback.onCropRectUpdated(mCropViewRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropViewRect.isEmpty()) {
            return;
        }
        canvas.save();
        mFramePath.reset();
        mFramePath.addRect(mCropViewRect, Path.Direction.CW);
        canvas.clipOutPath(mFramePath);
        canvas.drawColor(DIMMED_COLOR);
        canvas.restore();

        float thirdWidth = mCropViewRect.width() / 3f;
        float thirdHeight = mCropViewRect.height() / 3f;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(mCropViewRect.left + thirdWidth * i, mCropViewRect.top,
                    mCropViewRect.left + thirdWidth * i, mCropViewRect.bottom, mGridPaint);
            canvas.drawLine(mCropViewRect.left, mCropViewRect.top + thirdHeight * i,
                    mCropViewRect.right, mCropViewRect.top + thirdHeight * i, mGridPaint);
        }
        canvas.drawRect(mCropViewRect, mFramePaint);
    }
}
