package app.export;

import com.tallerex.kepai.activity.export.ExportActivity;

public final class ExportAspectRatioRunnable implements Runnable {
    public final ExportActivity activity;

    public ExportAspectRatioRunnable(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // This uses the same fitting as the crop screen, with videoRatio taken from the activity.
        // For example, at ratio 1.0 a 1080x1920 container fits by width, giving a frame of
        // 1080x1080.
        // container wider than the video: fit by height, otherwise fit by width
        if (((float) activity.getBinding().container.getWidth()) / ((float) activity.getBinding().container.getHeight()) > activity.videoRatio) {
            activity.getBinding().frame.getLayoutParams().height = activity.getBinding().container.getHeight();
            // Zero on the free side lets setAspectRatio derive it from the fixed one. No crop
            // border is drawn here.
            activity.getBinding().frame.getLayoutParams().width = 0;
            activity.getBinding().frame.setResizeMode(2);
        } else {
            activity.getBinding().frame.getLayoutParams().width = activity.getBinding().container.getWidth();
            activity.getBinding().frame.getLayoutParams().height = 0;
            activity.getBinding().frame.setResizeMode(1);
        }
        activity.getBinding().frame.setAspectRatio(activity.videoRatio);
    }
}
