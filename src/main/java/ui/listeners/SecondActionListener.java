/*
 * A click listener that runs its second callback and then dismisses its dialog.
 */
package ui.listeners;

import android.app.Dialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SecondActionListener implements View.OnClickListener {
    public final Function0<Unit> action2;
    public final Dialog dialog;

    public SecondActionListener(Function0<Unit> action2, Dialog dialog) {
        this.action2 = action2;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function0<Unit> action = this.action2;
        // The action runs before the dismiss, so if it throws, dismiss is never reached and the
        // dialog stays open.
        action.invoke();
        dialog.dismiss();
    }
}
