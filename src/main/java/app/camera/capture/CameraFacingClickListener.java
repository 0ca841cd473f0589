/*
 * Switches the camera view between the back and front lenses on each tap, then plays the pulse
 * effect on the tapped view.
 */
package app.camera.capture;

import android.view.View;

import app.view.util.CommonUtilsKt;

import com.otaliastudios.cameraview.CameraView;
import com.talvodex.weshot.cn.R;

import com.otaliastudios.cameraview.controls.Facing;

public final class CameraFacingClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            Facing facing = ((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).getFacing();
            Facing back = Facing.BACK;
            // Only BACK leads to FRONT; every other facing value, FRONT included, becomes BACK.
            if (facing == back) {
                ((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).setFacing(Facing.FRONT);
            } else {
                ((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).setFacing(back);
            }
            // Runs only after the switch succeeds; an exception skips the pulse and is dropped
            // with no message.
            CommonUtilsKt.pulse(view);
        } catch (Exception e) {}
    }

    public CameraFacingClickListener(RecordActivity activity) {
        this.activity = activity;
    }
}
