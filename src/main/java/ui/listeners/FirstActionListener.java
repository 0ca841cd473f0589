/*
 * A click listener that runs its first callback and then dismisses its dialog.
 */
package ui.listeners;

import android.app.Dialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FirstActionListener implements View.OnClickListener {
    public final Function0<Unit> action1;
    public final Dialog dialog;

    public FirstActionListener(Function0<Unit> action1, Dialog dialog) {
        this.action1 = action1;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function0<Unit> action = this.action1;
        // The action runs before the dismiss, so if it throws, dismiss is never reached and the
        // dialog stays open.
        action.invoke();
        dialog.dismiss();
    }
}
