package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/** Part of the camera stand-in (see CameraView.takePicture): the JPEG of a picture. */
public final class PictureResult {
    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** Decodes the picture scaled down to fit maxWidth x maxHeight, off the main thread; the callback runs on the main thread. */
    public void toBitmap(int maxWidth, int maxHeight, BitmapCallback callback) {
        new Thread(() -> {
            Bitmap full = BitmapFactory.decodeByteArray(data, 0, data.length);
            float scale = full == null ? 1f : Math.min(1f, Math.min(maxWidth / (float) full.getWidth(), maxHeight / (float) full.getHeight()));
            Bitmap bitmap = full == null || scale == 1f ? full
                    : Bitmap.createScaledBitmap(full, Math.round(full.getWidth() * scale), Math.round(full.getHeight() * scale), true);
            new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(bitmap));
        }, "picture-decode").start();
    }
}
