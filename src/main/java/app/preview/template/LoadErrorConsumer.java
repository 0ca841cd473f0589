/*
 * Shared error handler that drops load errors, so RxJava does not report them as unhandled.
 */
package app.preview.template;

import io.reactivex.functions.Consumer;

/**
 * 出错时不做处理
 */
public final class LoadErrorConsumer implements Consumer<Throwable> {
    public static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

    @Override
    public final void accept(Throwable it) {
    }
}
