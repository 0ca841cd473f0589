// Stand-in for uCrop's GestureCropImageView (com.yalantis.ucrop.view), written for this project: no
// registry serves uCrop. A CropImageView driven by touch: one finger moves the image, a pinch scales it
// about the fingers, a two-finger twist rotates it; on release the image is put back over the crop
// rectangle.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends CropImageView {

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mLastRotation = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX() - getPaddingLeft(),
                        detector.getFocusY() - getPaddingTop());
                return true;
            }
        });
        // Only scrolling is handled here, whereas uCrop's own GestureCropImageView also zooms in
        // on a double tap; in this stub a double tap does nothing.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        }, null, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBitmapLaidOut) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        // Scaling and rotating always run here; uCrop's view lets setScaleEnabled and
        // setRotateEnabled turn each of them off.
        mScaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(mLastRotation)) {
                float delta = angle - mLastRotation;
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                float midX = (event.getX(0) + event.getX(1)) / 2f - getPaddingLeft();
                float midY = (event.getY(0) + event.getY(1)) / 2f - getPaddingTop();
                postRotate(delta, midX, midY);
            }
            mLastRotation = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? Float.NaN : angle;
        } else {
            mLastRotation = Float.NaN;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }
}
