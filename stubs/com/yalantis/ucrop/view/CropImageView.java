// Stand-in for uCrop's CropImageView (com.yalantis.ucrop.view), written for this project: no registry
// serves uCrop. A TransformImageView with a crop rectangle of a target aspect ratio: the image is placed
// to cover the rectangle, is kept covering it (setImageToWrapCropBounds moves and enlarges it as
// needed, whatever its rotation), rotates about the rectangle's centre, and cropAndSaveImage draws the
// part of the image under the rectangle (rotated, at the image's own resolution) into the output Uri
// given to setImageUri, in the background, and reports the result to a BitmapCropCallback.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends TransformImageView {

    /** Target aspect ratio meaning "the image's own ratio". */
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    private float mMinScale;
    private float mMaxScale;
    private CropBoundsChangeListener mCropBoundsChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCropBoundsChangeListener(@Nullable CropBoundsChangeListener cropBoundsChangeListener) {
        mCropBoundsChangeListener = cropBoundsChangeListener;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            mTargetAspectRatio = targetAspectRatio;
            return;
        }
        mTargetAspectRatio = targetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO
                ? drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight() : targetAspectRatio;
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(mTargetAspectRatio);
        }
    }

    /** Sets the crop rectangle, given in this view's coordinates (padding included). */
    public void setCropRect(RectF cropRect) {
        if (cropRect.height() > 0) {
            mTargetAspectRatio = cropRect.width() / cropRect.height();
        }
        mCropRect.set(cropRect.left - getPaddingLeft(), cropRect.top - getPaddingTop(),
                cropRect.right - getPaddingLeft(), cropRect.bottom - getPaddingTop());
        if (getDrawable() != null) {
            calculateImageScaleBounds();
            setImageToWrapCropBounds();
        }
    }

    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
    }

    /** Scales only within the bounds: no smaller than covering the crop rectangle, up to ten times that. */
    @Override
    public void postScale(float deltaScale, float px, float py) {
        float scale = getCurrentScale() * deltaScale;
        if ((deltaScale > 1 && scale <= mMaxScale) || (deltaScale < 1 && scale >= mMinScale)) {
            super.postScale(deltaScale, px, py);
        }
    }

    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    /** Moves and enlarges the image so that it covers the crop rectangle (done at once). */
    public void setImageToWrapCropBounds(boolean animate) {
        Drawable drawable = getDrawable();
        if (!mBitmapLaidOut || drawable == null || mCropRect.isEmpty()) {
            return;
        }
        float angle = getCurrentAngle();
        float cx = mCropRect.centerX();
        float cy = mCropRect.centerY();
        // work in a frame turned back by the image's angle, where the image is an upright rectangle
        Matrix unrotate = new Matrix();
        unrotate.setRotate(-angle, cx, cy);
        Matrix toFrame = new Matrix(mCurrentImageMatrix);
        toFrame.postConcat(unrotate);
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        toFrame.mapRect(image);
        RectF crop = new RectF(mCropRect);
        unrotate.mapRect(crop);

        float scale = Math.max(crop.width() / image.width(), crop.height() / image.height());
        if (scale > 1.0001f) {
            super.postScale(scale, cx, cy);
            image.set(cx + (image.left - cx) * scale, cy + (image.top - cy) * scale,
                    cx + (image.right - cx) * scale, cy + (image.bottom - cy) * scale);
        }
        float[] shift = new float[2];
        if (image.left > crop.left) {
            shift[0] = crop.left - image.left;
        } else if (image.right < crop.right) {
            shift[0] = crop.right - image.right;
        }
        if (image.top > crop.top) {
            shift[1] = crop.top - image.top;
        } else if (image.bottom < crop.bottom) {
            shift[1] = crop.bottom - image.bottom;
        }
        Matrix rotateBack = new Matrix();
        rotateBack.setRotate(angle);
        rotateBack.mapVectors(shift);
        postTranslate(shift[0], shift[1]);
    }

    /** Crops the image under the crop rectangle and writes it to the output Uri, in the background. */
    public void cropAndSaveImage(@NonNull final Bitmap.CompressFormat compressFormat, final int compressQuality,
            @Nullable final BitmapCropCallback cropCallback) {
        // uCrop crops from the input file through its native code and copies the EXIF data into a
        // JPEG result. This stub draws from the decoded bitmap, which may have been sampled down
        // when it was loaded, and writes no EXIF data.
        setImageToWrapCropBounds(false);
        final Handler main = new Handler(Looper.getMainLooper());
        final Bitmap source = getViewBitmap();
        final Uri output = getImageOutputUri();
        if (source == null || output == null || mCropRect.isEmpty()) {
            final Exception failure = new IllegalStateException(source == null ? "ViewBitmap is null"
                    : output == null ? "ImageOutputUri is null" : "Crop rectangle is empty");
            if (cropCallback != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cropCallback.onCropFailure(failure);
                    }
                });
            }
            return;
        }
        final Matrix matrix = new Matrix(mCurrentImageMatrix);
        final RectF crop = new RectF(mCropRect);
        final float scale = getCurrentScale();
        final RectF imageBounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        matrix.mapRect(imageBounds);
        final Context context = getContext().getApplicationContext() != null ? getContext().getApplicationContext() : getContext();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int width = Math.max(1, Math.round(crop.width() / scale));
                    final int height = Math.max(1, Math.round(crop.height() / scale));
                    Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cropped);
                    canvas.scale(1f / scale, 1f / scale);
                    canvas.translate(-crop.left, -crop.top);
                    canvas.concat(matrix);
                    canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                    try (OutputStream out = openOutput(context, output)) {
                        if (!cropped.compress(compressFormat, compressQuality, out)) {
                            throw new IOException("Bitmap could not be written to " + output);
                        }
                    } finally {
                        cropped.recycle();
                    }
                    final int offsetX = Math.round((crop.left - imageBounds.left) / scale);
                    final int offsetY = Math.round((crop.top - imageBounds.top) / scale);
                    if (cropCallback != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                cropCallback.onBitmapCropped(output, offsetX, offsetY, width, height);
                            }
                        });
                    }
                } catch (final Throwable t) {
                    if (cropCallback != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                cropCallback.onCropFailure(t);
                            }
                        });
                    }
                }
            }
        }, "ucrop-crop");
        worker.setDaemon(true);
        worker.start();
    }

    private static OutputStream openOutput(Context context, Uri output) throws IOException {
        String scheme = output.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(output.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Can't create " + parent);
            }
            return new FileOutputStream(file);
        }
        OutputStream stream = context.getContentResolver().openOutputStream(output);
        if (stream == null) {
            throw new IOException("No stream for " + output);
        }
        return stream;
    }

    /** Places the image to cover the crop rectangle of the target ratio, centred, and tells the listeners. */
    @Override
    protected void onImageLaidOut() {
        Drawable drawable = getDrawable();
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        if (mTargetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO) {
            mTargetAspectRatio = drawableWidth / drawableHeight;
        }
        int height = (int) (mThisWidth / mTargetAspectRatio);
        if (height > mThisHeight) {
            int width = (int) (mThisHeight * mTargetAspectRatio);
            int halfDiff = (mThisWidth - width) / 2;
            mCropRect.set(halfDiff, 0, width + halfDiff, mThisHeight);
        } else {
            int halfDiff = (mThisHeight - height) / 2;
            mCropRect.set(0, halfDiff, mThisWidth, height + halfDiff);
        }
        calculateImageScaleBounds();

        float scale = Math.max(mCropRect.width() / drawableWidth, mCropRect.height() / drawableHeight);
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate(mCropRect.left + (mCropRect.width() - drawableWidth * scale) / 2f,
                mCropRect.top + (mCropRect.height() - drawableHeight * scale) / 2f);
        setImageMatrix(mCurrentImageMatrix);
        mBitmapLaidOut = true;

        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(mTargetAspectRatio);
        }
        if (mTransformImageListener != null) {
            mTransformImageListener.onScale(getCurrentScale());
            mTransformImageListener.onRotate(getCurrentAngle());
            // last, so that a listener may put back a transform of its own
            mTransformImageListener.onLoadComplete();
        }
    }

    private void calculateImageScaleBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        mMinScale = Math.max(mCropRect.width() / drawable.getIntrinsicWidth(), mCropRect.height() / drawable.getIntrinsicHeight());
        mMaxScale = mMinScale * MAX_SCALE_MULTIPLIER;
    }
}
