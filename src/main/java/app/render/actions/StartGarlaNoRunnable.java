/*
 * RxJava Action that records the video at sourcePath as the story in renderInfo and opens
 * GarlaNoVideoActivity for a result. It hides loading, marks the story as video, sets the current
 * and origin paths to the file, resets the additional info and refreshes the list. It then packs
 * renderInfo's size ratio, duration, crop rect, audio value and start offset into the intent.
 */
package app.render.actions;

import android.content.Intent;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Action;

import app.databinding.EditorBinding2;
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.RenderInfo;

public final class StartGarlaNoRunnable implements Action {
    public final RenderActivity activity;
    public final String sourcePath;

    public StartGarlaNoRunnable(RenderActivity renderActivity, String str) {
        this.activity = renderActivity;
        this.sourcePath = str;
    }

    @Override
    public final void run() {
        int startMs;
        RenderActivity renderActivity = this.activity;
        String str = this.sourcePath;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        renderActivity.hideLoading();
        RenderInfo renderInfo = renderActivity.renderInfo;
        // Each renderInfo access is null-checked separately. With no renderInfo, the story updates
        // are skipped and every extra below falls back to a default.
        if (renderInfo != null) {
            renderInfo.setStoryIsVideo(true);
        }
        RenderInfo renderInfo2 = renderActivity.renderInfo;
        if (renderInfo2 != null) {
            renderInfo2.setStory(str);
        }
        RenderInfo renderInfo3 = renderActivity.renderInfo;
        if (renderInfo3 != null) {
            renderInfo3.setOriginStoryPath(str);
        }
        RenderInfo renderInfo4 = renderActivity.renderInfo;
        if (renderInfo4 != null) {
            renderInfo4.resetAddtionInfo();
        }
        RecyclerView.Adapter adapter = ((EditorBinding2) renderActivity.getBinding()).list.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // These values are read after resetAddtionInfo, so they reflect whatever that reset leaves
        // in renderInfo.
        RenderInfo renderInfo5 = renderActivity.renderInfo;
        Integer width = renderInfo5 == null ? null : renderInfo5.getWidth();
        float f = 1.0f;
        float widthValue = width == null ? 1.0f : width.intValue();
        RenderInfo renderInfo6 = renderActivity.renderInfo;
        Integer height = renderInfo6 == null ? null : renderInfo6.getHeight();
        // The ratio is width over height, each defaulting to 1: 720x1280 gives 0.5625, and no
        // renderInfo gives 1.
        float ratio = widthValue / (height != null ? height.intValue() : f);
        RenderInfo renderInfo7 = renderActivity.renderInfo;
        double d = 1.0d;
        if (renderInfo7 != null) {
            Double time = renderInfo7.getTime();
            if (time != null) {
                d = time.doubleValue();
            }
        }
        // Seconds become whole milliseconds by truncation: 12.5 gives 12500, and a missing time
        // gives 1000.
        int durationMs = (int) (d * 1000.0d);
        RenderInfo renderInfo8 = renderActivity.renderInfo;
        Rect videoCropRect = renderInfo8 == null ? null : renderInfo8.getVideoCropRect();
        if (videoCropRect == null) {
            // An all-zero rect is used when no crop is set, so the "rect" extra is always present.
            videoCropRect = new Rect(0, 0, 0, 0);
        }
        RenderInfo renderInfo9 = renderActivity.renderInfo;
        int audioValue = renderInfo9 == null ? 0 : renderInfo9.getAudioValue();
        RenderInfo renderInfo10 = renderActivity.renderInfo;
        if (renderInfo10 != null) {
            startMs = renderInfo10.getOriginStarMs();
        } else {
            startMs = 0;
        }
        Intent intent = new Intent();
        intent.putExtra("originPath", str);
        intent.putExtra("ratio", ratio);
        intent.putExtra("duration", durationMs);
        intent.putExtra("rect", videoCropRect);
        intent.putExtra("audio", audioValue);
        intent.putExtra("start_ms", startMs);
        intent.setClass(renderActivity, GarlaNoVideoActivity.class);
        // Request code 10002 identifies this launch when its result comes back to the activity.
        renderActivity.startActivityForResult(intent, 10002);
    }
}
