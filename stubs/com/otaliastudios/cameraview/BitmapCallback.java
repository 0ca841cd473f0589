package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/** Part of the camera stand-in: receives PictureResult.toBitmap's bitmap. */
public interface BitmapCallback {
    void onBitmapReady(@Nullable Bitmap bitmap);
}
