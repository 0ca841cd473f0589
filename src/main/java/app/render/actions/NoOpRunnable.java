/*
 * Shared no-op RxJava Action; its run does nothing and a single static instance is reused.
 */
package app.render.actions;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable instance = new NoOpRunnable();
    @Override
    public final void run() {
    }
}
