/*
 * Is passed as the onNext handler of the favorite delete, so the true that FavoriteDeleteTask
 * emits is discarded.
 */
package myworks;

import io.reactivex.functions.Consumer;

/** Ignores the result of a deletion. */
public final class DeleteSuccessConsumer implements Consumer {
    public static final DeleteSuccessConsumer INSTANCE = new DeleteSuccessConsumer();

    public DeleteSuccessConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
