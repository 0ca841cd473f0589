/*
 * Starts the selfie capture screen with request code 101 and immediately dismisses the bottom
 * sheet, so the result comes back to the activity under 101 rather than 100.
 */
package app.changeface;

import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity;

public final class SnapSelfieClickListener implements View.OnClickListener {
    public final ChangeFaceActivity activity;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SnapSelfieActivity.class);
        activity.startActivityForResult(intent, 101);
        activity.hideBottomSheet();
    }

    public SnapSelfieClickListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}
