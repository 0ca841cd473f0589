/*
 * Observes a LiveData path string and sends each new value to three places: the ghost guide's
 * image path, its video path, and the media guide's media path.
 */
package app.camera.capture;

import androidx.lifecycle.Observer;

import app.view.util.CommonUtilsKt;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.GhostMediaGuideView;
import com.tallerex.kepai.customviews.MediaGuideView;

public final class GuideMediaObserver implements Observer<String> {
    public final RecordActivity activity;

    /**
     * The same string goes to all three setters, so the ghost guide gets it both as an image and
     * as a video.
     */
    @Override
    public final void onChanged(String path) {
        ((GhostMediaGuideView) CommonUtilsKt.findBindingView(activity, R.id.ghost_guide)).setGuideImagePath(path);
        ((GhostMediaGuideView) CommonUtilsKt.findBindingView(activity, R.id.ghost_guide)).setGuideVideoPath(path);
        ((MediaGuideView) CommonUtilsKt.findBindingView(activity, R.id.media_guide)).setMediaPath(path);
    }

    public GuideMediaObserver(RecordActivity activity) {
        this.activity = activity;
    }
}
