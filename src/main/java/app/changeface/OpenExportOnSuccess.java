/*
 * Success callback of the change-face chain. It receives the downloaded video's path, stops the
 * shared fake progress animator and hides the panel. It then reads the video's size and opens
 * ExportActivity with the path and the aspect ratio as extras.
 */
package app.changeface;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;
import com.tallerex.kepai.activity.export.ExportActivity;

import app.databinding.ItemProgressBinding;
import app.media.VideoMetadata;
import app.base.BaseBindingActivity;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class OpenExportOnSuccess implements Consumer {
    public final ObjectRef fakePbAnimator;
    public final ChangeFaceActivity activity;

    public OpenExportOnSuccess(ObjectRef fakePbAnimator, ChangeFaceActivity activity) {
        this.fakePbAnimator = fakePbAnimator;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        String path = (String) obj;
        ((ValueAnimator) fakePbAnimator.element).cancel();
        ((ItemProgressBinding) ((BaseBindingActivity) activity).getBinding()).panel.setVisibility(View.GONE);
        VideoMetadata.VideoInfo info = VideoMetadata.readVideoInfo(path);
        // Float division of width by height, e.g. 720 by 1280 gives 0.5625; a zero height gives
        // Infinity or NaN instead of throwing.
        float aspectRatio = (float) info.size.getWidth() / (float) info.size.getHeight();

        Intent intent = new Intent(activity, ExportActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("videoRatio", aspectRatio);
        activity.startActivity(intent);
    }
}
