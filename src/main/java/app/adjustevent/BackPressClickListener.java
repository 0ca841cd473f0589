/*
 * Routes a click to the activity's back-press dispatcher, so the same back handling runs as for
 * the system back key, including any registered callbacks.
 */
package app.adjustevent;

import android.view.View;

import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final AdjustEventActivity activity;

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public BackPressClickListener(AdjustEventActivity activity) {
        this.activity = activity;
    }
}
