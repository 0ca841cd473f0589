// Stand-in for uCrop's UCropView (com.yalantis.ucrop.view), written for this project: no registry serves
// uCrop. A FrameLayout holding a GestureCropImageView under an OverlayView, both with the 16dp crop-frame
// padding, joined so that the image view's crop ratio sets the overlay's frame and the overlay's frame
// becomes the image view's crop rectangle. The two views are the public fields mGestureCropImageView and
// mViewOverlay (the app swaps in a new GestureCropImageView when it loads another image).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.callback.OverlayViewChangeListener;

public class UCropView extends FrameLayout {

    public GestureCropImageView mGestureCropImageView;
    public final OverlayView mViewOverlay;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mGestureCropImageView = new GestureCropImageView(context);
        mGestureCropImageView.setPadding(padding, padding, padding, padding);
        mViewOverlay = new OverlayView(context);
        mViewOverlay.setPadding(padding, padding, padding, padding);
        addView(mGestureCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mViewOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureCropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                mViewOverlay.setTargetAspectRatio(cropRatio);
            }
        });
        mViewOverlay.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                mGestureCropImageView.setCropRect(cropRect);
            }
        });
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mViewOverlay;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
