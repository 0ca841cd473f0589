/*
 * Shared no-op handler for the TRUE emitted after a favorite delete; the in-memory favorites list
 * was already updated before the delete ran.
 */
package app.preview.template;

import io.reactivex.functions.Consumer;

/**
 * 从收藏夹中删除收藏记录的操作返回时对应的响应事件
 */
public final class FavoriteRemoveSuccessConsumer implements Consumer<Boolean> {
    public static final FavoriteRemoveSuccessConsumer INSTANCE = new FavoriteRemoveSuccessConsumer();

    @Override
    public final void accept(Boolean done) {
    }
}
