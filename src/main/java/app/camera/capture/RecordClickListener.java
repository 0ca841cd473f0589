package app.camera.capture;

import android.view.View;

import app.view.util.CommonUtilsKt;

import com.otaliastudios.cameraview.CameraView;
import com.talvodex.weshot.cn.R;

public final class RecordClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    @Override
    public final void onClick(View view) {
        RecordActivity activity = this.activity;
        // Taps get a toast once recording has finished, or while a countdown has set recording.
        if (!activity.recordFinished && !activity.recording) {
            // Stopping also requires a non-zero recordStartTime.
            if (((CameraView) CommonUtilsKt.findView(activity, R.id.camera)).t.T() && activity.recordStartTime != 0L) {
                activity.stopRecording();
            } else if (((CameraView) CommonUtilsKt.findView(activity, R.id.camera)).t.S()) {
                CountdownRecordTask task = new CountdownRecordTask(activity);
                // Setting recording before subscribing sends a second tap to the toast branch; if
                // countdown is null, the flag stays set.
                activity.recording = true;
                k.a.c<Integer> countdown = activity.countdown;
                if (countdown != null) {
                    countdown.b(new CountdownSubscriber(activity, task));
                }
            } else {
                CountdownStartTask task = new CountdownStartTask(activity);
                activity.recording = true;
                k.a.c<Integer> countdown = activity.countdown;
                if (countdown != null) {
                    countdown.b(new CountdownSubscriber(activity, task));
                }
            }
        } else {
            String string = activity.getString(R.string.toast_recording_done);
            CommonUtilsKt.showToastIfActive(activity, string);
        }
    }

    public RecordClickListener(RecordActivity activity) {
        this.activity = activity;
    }
}
