/*
 * Shows the media guide view and prepares its media each time the control is tapped, then plays
 * the pulse effect on the tapped view.
 */
package app.camera.capture;

import android.view.View;

import app.view.util.CommonUtilsKt;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.MediaGuideView;

public final class MediaGuideClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    @Override
    public final void onClick(View view) {
        ((MediaGuideView) CommonUtilsKt.findBindingView(activity, R.id.media_guide)).setVisibility(View.VISIBLE);
        ((MediaGuideView) CommonUtilsKt.findBindingView(activity, R.id.media_guide)).prepareMedia();
        CommonUtilsKt.pulse(view);
    }

    public MediaGuideClickListener(RecordActivity activity) {
        this.activity = activity;
    }
}
