// Stand-in for uCrop's BitmapCropCallback (com.yalantis.ucrop.callback), written for this project: no
// registry serves uCrop. CropImageView.cropAndSaveImage reports the saved crop (its file, its offset in
// the image and its size, in image pixels) or the failure to it on the main thread.
package com.yalantis.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface BitmapCropCallback {

    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
