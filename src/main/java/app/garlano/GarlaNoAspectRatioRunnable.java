/*
 * Sizes the video frame inside its container to match the given video size, then restores the crop
 * border. The frame gets the container's full height or width on one axis and 0 on the other,
 * along with a resize mode and the aspect ratio. When cropRect already has a width, the border
 * update is posted to the clip view instead of being run at once.
 */
package app.garlano;

import android.util.Size;

import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity;

public final class GarlaNoAspectRatioRunnable implements Runnable {
    public final GarlaNoVideoActivity activity;
    public final Size size;

    public GarlaNoAspectRatioRunnable(GarlaNoVideoActivity activity, Size size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public final void run() {
        float videoRatio = ((float) size.getWidth()) / ((float) size.getHeight());
        // container wider than the video: fit by height, otherwise fit by width
        if (((float) activity.getBinding().container.getWidth()) / ((float) activity.getBinding().container.getHeight()) > videoRatio) {
            activity.getBinding().frame.getLayoutParams().height = activity.getBinding().container.getHeight();
            activity.getBinding().frame.getLayoutParams().width = 0;
            activity.getBinding().frame.setResizeMode(2);
        } else {
            // Example: a 1080x1920 container has ratio 0.5625, which is not above about 1.78 for a
            // 1920x1080 video, so the width is fixed at 1080 and the height is left to the ratio.
            activity.getBinding().frame.getLayoutParams().width = activity.getBinding().container.getWidth();
            activity.getBinding().frame.getLayoutParams().height = 0;
            activity.getBinding().frame.setResizeMode(1);
        }
        activity.getBinding().frame.setAspectRatio(videoRatio);
        // A zero width means no crop is set, so the border is left alone.
        if (activity.cropRect.width() != 0) {
            activity.getBinding().clipView.post(new ClipBorderRunnable(activity));
        }
    }
}
