package app.ui.base;

import io.reactivex.functions.Action;

/**
 * An RxJava Action, shared through INSTANCE, whose run does nothing. It suits callers that must
 * supply an Action but need no work done.
 */
public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        int flag = BaseBindingActivity.INITIAL_FLAG;
    }
}
