package app.ui.snapselfie.actions;

import android.graphics.Bitmap;

import com.otaliastudios.cameraview.BitmapCallback;
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity;

/**
 * Holds only the activity reference and has no behaviour of its own.
 */
public final class ActivityHolder implements BitmapCallback {
    public final SnapSelfieActivity activity;

    public ActivityHolder(SnapSelfieActivity activity) {
        this.activity = activity;
    }

    /** The picture's bitmap: saved and handed back to the caller (SaveBitmapTask), on the main thread. */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) activity.runOnUiThread(new SaveBitmapTask(bitmap, activity));
    }
}
