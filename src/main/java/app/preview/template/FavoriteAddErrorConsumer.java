/*
 * Shared no-op error handler for the favorite insert stream, so a failed insert is received and
 * silently dropped.
 */
package app.preview.template;

import io.reactivex.functions.Consumer;

/**
 * 将模板加入收藏夹的操作时对应的错误处理响应事件
 */
public final class FavoriteAddErrorConsumer implements Consumer<Throwable> {
    public static final FavoriteAddErrorConsumer INSTANCE = new FavoriteAddErrorConsumer();

    @Override
    public final void accept(Throwable it) {
    }
}
