/*
 * RxJava error consumer that drops every Throwable it receives; one shared instance serves all
 * callers.
 */
package app.camera.capture;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorCallback implements Consumer<Throwable> {
    public static final IgnoreErrorCallback INSTANCE = new IgnoreErrorCallback();

    @Override
    public final void accept(Throwable o) {
        // Errors are ignored.
    }
}
