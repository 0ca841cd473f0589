/*
 * Is passed as the onError handler of the favorite delete in DeleteConfirmClickListener, so a
 * failed delete ends silently.
 */
package myworks;

import io.reactivex.functions.Consumer;

/** Ignores errors of a deletion. */
public final class DeleteErrorConsumer implements Consumer {
    public static final DeleteErrorConsumer INSTANCE = new DeleteErrorConsumer();

    public DeleteErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
