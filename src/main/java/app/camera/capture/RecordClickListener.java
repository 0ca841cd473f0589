/*
 * Handles taps on the record control by choosing to stop, resume or start a recording, based on
 * the activity's isRecordingActive and isCountingDown flags and the camera view's state. Resume
 * and start are not run at once: each is wrapped in an action and handed, with the activity, to a
 * CountdownSubscriber subscribed to the activity's countdownFlow.
 */
package app.camera.capture;

import android.view.View;

import app.view.util.CommonUtilsKt;

import com.otaliastudios.cameraview.CameraView;
import com.talvodex.weshot.cn.R;

import io.reactivex.Flowable;

public final class RecordClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    @Override
    public final void onClick(View view) {
        // Taps get a toast once recording has finished, or while a countdown is running.
        if (!activity.isRecordingActive && !activity.isCountingDown) {
            // Stops only while the camera reports a video in progress and recordStartTime is
            // non-zero; with a zero start time the tap falls through to the paused and start
            // checks.
            if (((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).isTakingVideo() && activity.recordStartTime != 0L) {
                activity.stopRecording();
            } else if (((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).isVideoPaused()) {
                ResumeRecordingAction task = new ResumeRecordingAction(activity);
                // Setting isCountingDown before subscribing sends a second tap to the toast branch;
                // if countdownFlow is null, the flag stays set.
                activity.isCountingDown = true;
                Flowable<Integer> countdown = activity.countdownFlow;
                if (countdown != null) {
                    countdown.subscribe(new CountdownSubscriber(activity, task));
                }
            } else {
                // Neither recording nor paused: a new recording begins after the countdown, with
                // the same flag-then-subscribe order as the resume branch.
                BeginRecordingAction task = new BeginRecordingAction(activity);
                activity.isCountingDown = true;
                Flowable<Integer> countdown = activity.countdownFlow;
                if (countdown != null) {
                    countdown.subscribe(new CountdownSubscriber(activity, task));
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
