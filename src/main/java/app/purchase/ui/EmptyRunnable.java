/*
 * A no-op RxJava Action singleton, for places that require a completion callback.
 */
package app.purchase.ui;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
        // Nothing to do on completion.
    }
}
