/*
 * Forwards each tap to the RecordActivity's onBackPressed, so this control behaves like the system
 * back key.
 */
package app.camera.capture;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public BackPressClickListener(RecordActivity activity) {
        this.activity = activity;
    }
}
