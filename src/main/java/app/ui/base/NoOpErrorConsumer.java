/*
 * An RxJava error consumer, shared through INSTANCE, whose accept takes any Throwable and does
 * nothing in response to it.
 */
package app.ui.base;

import io.reactivex.functions.Consumer;

public final class NoOpErrorConsumer implements Consumer<Throwable> {
    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        int flag = BaseBindingActivity.INITIAL_FLAG;
    }
}
