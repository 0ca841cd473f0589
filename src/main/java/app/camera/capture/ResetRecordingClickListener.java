package app.camera.capture;

import android.util.Log;
import android.view.View;

import app.view.util.CommonUtilsKt;

import com.talvodex.weshot.cn.R;

public final class ResetRecordingClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            // The recording is cleared before the UI is reset; an exception skips the
            // remaining steps and the toast, and is logged.
            activity.stopRecording();
            activity.resetRecordingUi();
            String string = activity.getString(R.string.toast_recoding_reset);
            CommonUtilsKt.showToastIfActive(activity, string);
        } catch (Exception e) {
            Log.e("ResetRecordingClick", "Failed to reset recording", e);
        }
    }

    public ResetRecordingClickListener(RecordActivity activity) {
        this.activity = activity;
    }
}
