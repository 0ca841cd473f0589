/*
 * Accepts any value and drops it because accept is empty; INSTANCE is one shared object.
 */
package myworks;

import io.reactivex.functions.Consumer;

/** Ignores errors while loading works. */
public final class WorkLoadErrorConsumer implements Consumer {
    public static final WorkLoadErrorConsumer INSTANCE = new WorkLoadErrorConsumer();

    public WorkLoadErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
