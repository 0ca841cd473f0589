/*
 * Shared no-op Action for RxJava subscriptions that need a completion callback.
 */
package app.home;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
    }
}
