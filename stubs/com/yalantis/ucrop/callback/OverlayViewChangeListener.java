// Stand-in for uCrop's OverlayViewChangeListener (com.yalantis.ucrop.callback), written for this
// project: no registry serves uCrop. OverlayView tells it its crop frame (in view coordinates) whenever
// the frame is set up (UCropView passes it on to the crop image view).
package com.yalantis.ucrop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {

    void onCropRectUpdated(RectF cropRect);
}
