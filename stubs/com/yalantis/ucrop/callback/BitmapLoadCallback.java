// Stand-in for uCrop's BitmapLoadCallback (com.yalantis.ucrop.callback), written for this project: no
// registry serves uCrop. BitmapLoadUtils.decodeBitmapInBackground reports the decoded bitmap (or the
// failure) to it on the main thread.
package com.yalantis.ucrop.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.model.ExifInfo;

public interface BitmapLoadCallback {

    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath,
            @Nullable String imageOutputPath);

    void onFailure(@NonNull Exception bitmapWorkerException);
}
