// Stand-in for uCrop's CropBoundsChangeListener (com.yalantis.ucrop.callback), written for this project:
// no registry serves uCrop. CropImageView tells it the aspect ratio of its crop bounds once an image is
// laid out (UCropView passes it on to the OverlayView).
package com.yalantis.ucrop.callback;

public interface CropBoundsChangeListener {

    void onCropAspectRatioChanged(float cropRatio);
}
