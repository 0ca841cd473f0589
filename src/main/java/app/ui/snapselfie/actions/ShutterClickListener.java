/*
 * Click handler that asks the activity's bound CameraView to take a picture. The captured image is
 * not returned here; the camera library delivers it later to its listeners.
 */
package app.ui.snapselfie.actions;

import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity;

public final class ShutterClickListener implements View.OnClickListener {
    public final SnapSelfieActivity activity;

    public ShutterClickListener(SnapSelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final CameraView camera = activity.getBinding().camera;
        camera.takePicture();
    }
}
