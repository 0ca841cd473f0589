/*
 * Shared no-op error handler for the favorite delete stream, so a failed delete is received and
 * silently dropped.
 */
package app.preview.template;

import io.reactivex.functions.Consumer;

/**
 * 从收藏夹中删除收藏记录的操作时对应的错误处理响应事件
 */
public final class FavoriteRemoveErrorConsumer implements Consumer<Throwable> {
    public static final FavoriteRemoveErrorConsumer INSTANCE = new FavoriteRemoveErrorConsumer();

    @Override
    public final void accept(Throwable it) {
    }
}
