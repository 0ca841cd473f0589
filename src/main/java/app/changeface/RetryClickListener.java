/*
 * Handles the retry button by only dismissing the activity's bottom sheet; this listener does not
 * restart any task.
 */
package app.changeface;

import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;

public final class RetryClickListener implements View.OnClickListener {
    public final ChangeFaceActivity activity;

    @Override
    public final void onClick(View v) {
        activity.hideBottomSheet();
    }

    public RetryClickListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}
