/*
 * A Runnable that hides a view and then runs an optional callback.
 */
package ui.listeners;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideViewRunnable implements Runnable {
    public final View view;
    public final Function0<Unit> callback;

    public HideViewRunnable(View view, Function0<Unit> callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // INVISIBLE hides the view but keeps its layout space, unlike GONE.
        view.setVisibility(View.INVISIBLE);
        // A null callback is allowed and simply skipped.
        if (callback != null) {
            callback.invoke();
        }
    }
}
