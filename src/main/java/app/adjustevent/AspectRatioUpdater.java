/*
 * Sizes the preview's aspect-ratio frame to fit the video inside its container. It fixes whichever
 * side the container limits and lets the frame derive the other side from the ratio. It reads the
 * container's current size, so the result is only useful once the container has been laid out.
 */
package app.adjustevent;

import android.util.Size;

import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity;

import app.databinding.VideoPreviewBinding;

public final class AspectRatioUpdater implements Runnable {
    public final AdjustEventActivity activity;
    public final Size size;

    @Override
    public final void run() {
        VideoPreviewBinding binding = (VideoPreviewBinding) activity.getBinding();
        // Example: a 1080x1920 container (0.56) and a 1920x1080 video (1.78) take the else branch,
        // so the frame width becomes 1080 and the height follows from the ratio.
        if ((float) binding.container.getWidth() / binding.container.getHeight()
                > (float) size.getWidth() / size.getHeight()) {
            // 使用全屏高度
            binding.ratioFrame.getLayoutParams().height = binding.container.getHeight();
            binding.ratioFrame.getLayoutParams().width = 0;
            binding.ratioFrame.setResizeMode(2);
        } else {
            // 使用全屏宽度
            binding.ratioFrame.getLayoutParams().width = binding.container.getWidth();
            binding.ratioFrame.getLayoutParams().height = 0;
            binding.ratioFrame.setResizeMode(1);
        }
        binding.ratioFrame.setAspectRatio((float) size.getWidth() / size.getHeight());
    }

    public AspectRatioUpdater(AdjustEventActivity activity, Size size) {
        this.activity = activity;
        this.size = size;
    }
}
