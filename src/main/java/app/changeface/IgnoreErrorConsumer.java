/*
 * A shared consumer that discards every value it receives, for places that need a consumer.
 */
package app.changeface;

public final class IgnoreErrorConsumer implements io.reactivex.functions.Consumer<Object> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object o) {
        // ignore
    }
}
