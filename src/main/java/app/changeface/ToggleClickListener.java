/*
 * Handles its click by only dismissing the change-face activity's bottom sheet, the same action as
 * RetryClickListener.
 */
package app.changeface;

import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;

public final class ToggleClickListener implements View.OnClickListener {
    public final ChangeFaceActivity activity;

    @Override
    public final void onClick(View v) {
        activity.hideBottomSheet();
    }

    public ToggleClickListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}
