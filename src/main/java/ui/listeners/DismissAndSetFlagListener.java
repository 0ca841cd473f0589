/*
 * A click listener that records the terms agreement as true in SharedPrefsStore and then dismisses
 * its dialog.
 */
package ui.listeners;

import android.app.Dialog;
import android.view.View;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;

import kotlin.reflect.KProperty;

public final class DismissAndSetFlagListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissAndSetFlagListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SharedPrefsStore sharedPrefsStore = SharedPrefsStore.INSTANCE;
        KProperty<Object>[] properties = PrefsDelegatesKt.delegatedProperties;
        // Index 15 of delegatedProperties is passed as the property argument of
        // agreeTermsDelegate.setValue. The flag is written before the dismiss, so it is stored
        // even though the dialog then closes.
        PrefsDelegatesKt.agreeTermsDelegate.setValue(sharedPrefsStore, PrefsDelegatesKt.delegatedProperties[15], true);
        dialog.dismiss();
    }
}
