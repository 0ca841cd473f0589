/*
 * Accepts any value and drops it because accept is empty; INSTANCE is one shared object.
 */
package myworks;

import io.reactivex.functions.Consumer;

/** Ignores errors while loading. */
public final class LoadErrorConsumer implements Consumer {
    public static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

    public LoadErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
