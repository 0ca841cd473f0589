/*
 * Accepts any value, Boolean or not, and drops it because accept is empty; INSTANCE is one shared
 * object.
 */
package myworks;

import io.reactivex.functions.Consumer;

/** Ignores the result it receives. */
public final class BooleanIgnoringConsumer implements Consumer {
    public static final BooleanIgnoringConsumer INSTANCE = new BooleanIgnoringConsumer();

    public BooleanIgnoringConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
