/*
 * On click, writes false to the webview flag preference through its property delegate, then
 * finishes this activity and starts MainActivity. finish only marks the activity to close, so
 * starting the next activity from it right afterwards still works.
 */
package webview.events;

import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.main.MainActivity;
import com.tallerex.kepai.activity.webview.Webviewctivity;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;

public final class OpenMainClickListener implements View.OnClickListener {
    public final Webviewctivity activity;

    public OpenMainClickListener(Webviewctivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPrefsStore store = SharedPrefsStore.INSTANCE;
        // Clear the stored flag before moving on to the main screen
        PrefsDelegatesKt.webviewFlagDelegate.setValue(store, PrefsDelegatesKt.delegatedProperties[15], false);
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
