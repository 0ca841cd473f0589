/*
 * Accepts any value, Throwable or not, and drops it because accept is empty; INSTANCE is one
 * shared object.
 */
package myworks;

import io.reactivex.functions.Consumer;

/** Ignores the error it receives. */
public final class ErrorIgnoringConsumer implements Consumer {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    public ErrorIgnoringConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
