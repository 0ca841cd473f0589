/*
 * Error consumer that takes the failure as a Throwable and does nothing else with it.
 */
package app.home;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorHandler implements Consumer {
    public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
