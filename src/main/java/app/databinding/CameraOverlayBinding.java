/*
 * Holds a camera overlay layout's views as public final fields, so callers reach the CameraView
 * and the RecordProgressView without looking them up. The constructor stores the root, the camera
 * and the progress view, and getRoot hands back the root. The fields are set once, in the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.otaliastudios.cameraview.CameraView;
import com.tallerex.kepai.customviews.RecordProgressView;

/**
 * ViewBinding implementation.
 */
public final class CameraOverlayBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * cam and camera refer to one CameraView object, so a setting made through either name is seen
     * through the other.
     */
    @NonNull public final CameraView cam;

    /** The selfie screen's name for the camera (the same view as cam). */
    @NonNull public final CameraView camera;

    @NonNull public final RecordProgressView progress;

    public CameraOverlayBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull CameraView cam,
            @NonNull ConstraintLayout container, @NonNull ImageView imageView,
            @NonNull RecordProgressView progress, @NonNull TextView title) {
        this.rootView = rootView;
        this.cam = cam;
        this.camera = cam;
        this.progress = progress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
