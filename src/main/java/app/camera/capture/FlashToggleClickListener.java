/*
 * Turns the torch on or off when the camera's flash is OFF or TORCH, and keeps the iv_light icon's
 * selected state matching it.
 */
package app.camera.capture;

import android.view.View;
import android.widget.ImageView;

import app.view.util.CommonUtilsKt;

import com.otaliastudios.cameraview.CameraView;
import com.talvodex.weshot.cn.R;

import com.otaliastudios.cameraview.controls.Flash;

public final class FlashToggleClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    @Override
    public final void onClick(View view) {
        Flash torch = Flash.TORCH;
        // The whole handler sits in a try block whose catch is empty, so a failed lookup or setter
        // ends the tap with no sign of it.
        try {
            Flash flash = ((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).getFlash();
            Flash off = Flash.OFF;
            // The flash is read again in the else branch; modes other than OFF and TORCH match
            // neither branch and are left as they are.
            if (flash == off) {
                ((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).setFlash(torch);
                ((ImageView) CommonUtilsKt.findBindingView(activity, R.id.iv_light)).setSelected(true);
            } else if (((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).getFlash() == torch) {
                ((CameraView) CommonUtilsKt.findBindingView(activity, R.id.camera)).setFlash(off);
                ((ImageView) CommonUtilsKt.findBindingView(activity, R.id.iv_light)).setSelected(false);
            }
            // Runs even when the flash mode was left unchanged, so the tap always gets visual
            // feedback unless an exception came first.
            CommonUtilsKt.pulse(view);
        } catch (Exception e) {}
    }

    public FlashToggleClickListener(RecordActivity activity) {
        this.activity = activity;
    }
}
