package webview.events;

import android.view.View;

import com.tallerex.kepai.activity.webview.Webviewctivity;

/**
 * One instance per activity. A click does nothing beyond forwarding to the activity's back-press dispatcher.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Webviewctivity activity;

    public BackClickListener(final Webviewctivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
