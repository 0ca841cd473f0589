package app.ui.snapselfie.actions;

import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity;

/**
 * Holds only the activity reference and has no behaviour of its own.
 */
public final class ActivityHolder {
    public final SnapSelfieActivity activity;

    public ActivityHolder(SnapSelfieActivity activity) {
        this.activity = activity;
    }
}
