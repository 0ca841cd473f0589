/*
 * Starts the selfie capture screen with request code 100 and leaves the bottom sheet as it is. The
 * code differs from the 101 used by SnapSelfieClickListener, so the two launches return under
 * different codes.
 */
package app.changeface;

import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity;

public final class SnapSelfieRequestClickListener implements View.OnClickListener {
    public final ChangeFaceActivity activity;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SnapSelfieActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    public SnapSelfieRequestClickListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}
