/*
 * Click handler that sends the current story to a crop screen: videos go to GarlaNoVideoActivity
 * under request code 10002, other media to CropImageActivity under 10001. Each value is read
 * afresh from the activity's renderInfo, with a fallback when renderInfo or the value is null, and
 * the results travel as intent extras. When there is no story nothing is started, and
 * resetTooltipSize runs in every case.
 */
package app.render.actions;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.tallerex.kepai.activity.crop.CropImageActivity;
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.models.RenderInfo;

public final class CropClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    @Override
    public final void onClick(View view) {
        RenderInfo info = activity.renderInfo;
        // Nothing is launched unless renderInfo and its story are both non-null.
        if ((info == null ? null : info.getStory()) != null) {
            RenderInfo videoInfo = activity.renderInfo;
            boolean isVideo = videoInfo != null && videoInfo.getStoryIsVideo();
            // An empty path is passed on when renderInfo or its origin story path is null.
            String originPath = "";
            RenderInfo pathInfo = activity.renderInfo;
            if (pathInfo != null) {
                String originStoryPath = pathInfo.getOriginStoryPath();
                if (originStoryPath != null) {
                    originPath = originStoryPath;
                }
            }
            RenderInfo widthInfo = activity.renderInfo;
            Integer width = widthInfo == null ? null : widthInfo.getWidth();
            float widthValue = width == null ? 1.0F : width.intValue();
            RenderInfo heightInfo = activity.renderInfo;
            Integer height = heightInfo == null ? null : heightInfo.getHeight();
            // Width over height in float, each falling back to 1 when missing: 1080 by 1920 gives
            // 0.5625, and width 1080 with no height gives 1080.0.
            float ratio = widthValue / (height != null ? height.intValue() : 1.0F);
            if (isVideo) {
                RenderInfo timeInfo = activity.renderInfo;
                double seconds = 1.0;
                if (timeInfo != null) {
                    Double time = timeInfo.getTime();
                    if (time != null) {
                        seconds = time;
                    }
                }
                // Story time is in seconds and becomes whole milliseconds, defaulting to 1 second:
                // 12.3456 gives 12345, since the cast truncates 12345.6.
                int duration = (int) (seconds * 1000);
                RenderInfo rectInfo = activity.renderInfo;
                Rect rect = null;
                if (rectInfo != null) {
                    rect = rectInfo.getVideoCropRect();
                }
                // A zero-sized Rect replaces a missing crop rectangle, so the rect extra is never
                // null.
                if (rect == null) {
                    rect = new Rect(0, 0, 0, 0);
                }
                RenderInfo audioInfo = activity.renderInfo;
                // The audio level defaults to 100 only when renderInfo itself is null; otherwise
                // the stored value is used.
                int audio = audioInfo == null ? 100 : audioInfo.getAudioValue();
                RenderInfo startInfo = activity.renderInfo;
                // The start offset in ms is 0 when there is no renderInfo.
                int startMs = startInfo != null ? startInfo.getOriginStarMs() : 0;
                Intent intent = new Intent();
                intent.putExtra("originPath", originPath);
                intent.putExtra("ratio", ratio);
                intent.putExtra("duration", duration);
                intent.putExtra("rect", rect);
                intent.putExtra("audio", audio);
                intent.putExtra("start_ms", startMs);
                intent.setClass(activity, GarlaNoVideoActivity.class);
                activity.startActivityForResult(intent, 10002);
            } else {
                RenderInfo matrixInfo = activity.renderInfo;
                float[] imageMatrix = null;
                if (matrixInfo != null) {
                    imageMatrix = matrixInfo.getImageMatrix();
                }
                // A missing matrix becomes an empty array, and the image_matrix extra is then left
                // out, so the crop screen gets it only when renderInfo holds values.
                if (imageMatrix == null) {
                    imageMatrix = new float[0];
                }
                Intent intent = new Intent();
                intent.putExtra("originPath", originPath);
                intent.putExtra("ratio", ratio);
                if (imageMatrix.length > 0) {
                    intent.putExtra("image_matrix", imageMatrix);
                }
                intent.setClass(activity, CropImageActivity.class);
                activity.startActivityForResult(intent, 10001);
            }
        }
        // Runs whether or not a crop screen was started.
        activity.resetTooltipSize();
    }
    public CropClickListener(RenderActivity activity) {
        this.activity = activity;
    }
}
