package webview.events;

import android.view.View;

import com.tallerex.kepai.activity.webview.Webviewctivity;

/**
 * One instance per activity. A click does nothing beyond forwarding to the activity's k_3 object.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Webviewctivity activity;

    public BackClickListener(final Webviewctivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Webviewctivity activity = this.activity;
        int PAGE_CHOOSE_MEDIA_SOURCE = Webviewctivity.NONE;
        activity.k_3.a();
    }
}
