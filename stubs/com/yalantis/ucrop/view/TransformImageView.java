// Stand-in for uCrop's TransformImageView (com.yalantis.ucrop.view), written for this project: no
// registry serves uCrop. An ImageView that shows a bitmap decoded from a Uri (setImageUri, through
// BitmapLoadUtils) under a transform matrix that can be rotated, scaled and moved, and tells its
// TransformImageListener when the image is laid out, when loading fails and when the angle or the
// scale change.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected int mThisWidth;
    protected int mThisHeight;
    protected TransformImageListener mTransformImageListener;
    protected boolean mBitmapDecoded;
    protected boolean mBitmapLaidOut;

    private final float[] mMatrixValues = new float[9];
    private Uri mImageOutputUri;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        mTransformImageListener = transformImageListener;
    }

    /** Loads the image of imageUri; outputUri is where cropAndSaveImage writes the crop. */
    public void setImageUri(@NonNull Uri imageUri, @Nullable Uri outputUri) throws Exception {
        mImageOutputUri = outputUri;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Here the decode limit is only the screen's diagonal in pixels, whereas uCrop also caps
        // it by the largest size a Canvas and a GL texture can hold.
        int maxSize = (int) Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
        BitmapLoadUtils.decodeBitmapInBackground(getContext(), imageUri, outputUri, maxSize, maxSize,
                new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo,
                            @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                        // The Exif data and the input and output paths are dropped here, whereas
                        // uCrop's view keeps them for the crop it saves.
                        mBitmapDecoded = true;
                        mBitmapLaidOut = false;
                        setImageBitmap(bitmap);
                        requestLayout();
                    }

                    @Override
                    public void onFailure(@NonNull Exception bitmapWorkerException) {
                        if (mTransformImageListener != null) {
                            mTransformImageListener.onLoadFailure(bitmapWorkerException);
                        }
                    }
                });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /** The bitmap shown, or null. */
    Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    Uri getImageOutputUri() {
        return mImageOutputUri;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        if (matrix != mCurrentImageMatrix) {
            mCurrentImageMatrix.set(matrix);
        }
        invalidate();
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) Math.sqrt(Math.pow(mMatrixValues[Matrix.MSCALE_X], 2) + Math.pow(mMatrixValues[Matrix.MSKEW_Y], 2));
    }

    public float getCurrentAngle() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return -(float) (Math.atan2(mMatrixValues[Matrix.MSKEW_X], mMatrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || (mBitmapDecoded && !mBitmapLaidOut)) {
            layoutImage();
        }
    }

    private void layoutImage() {
        mThisWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mThisHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmapDecoded && getDrawable() != null && mThisWidth > 0 && mThisHeight > 0) {
            onImageLaidOut();
        }
    }

    /** The image has a size to be placed in: it is shown whole, centred, and the listener is told. */
    protected void onImageLaidOut() {
        Drawable drawable = getDrawable();
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = Math.min(mThisWidth / width, mThisHeight / height);
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate((mThisWidth - width * scale) / 2f, (mThisHeight - height * scale) / 2f);
        setImageMatrix(mCurrentImageMatrix);
        mBitmapLaidOut = true;
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
    }
}
