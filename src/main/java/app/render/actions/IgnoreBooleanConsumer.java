/*
 * RxJava Consumer that discards every value it receives, shared through one static instance.
 */
package app.render.actions;

import io.reactivex.functions.Consumer;

public final class IgnoreBooleanConsumer implements Consumer {
    public static final IgnoreBooleanConsumer instance = new IgnoreBooleanConsumer();

    @Override
    public final void accept(Object p0) {
    }
}
