/*
 * Shared no-op RxJava Action; run does nothing, so one static instance serves every caller.
 */
package app.render.actions;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {
    public static final EmptyRunnable instance = new EmptyRunnable();
    @Override
    public final void run() {
    }
}
