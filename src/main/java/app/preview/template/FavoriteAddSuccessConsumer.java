/*
 * Shared no-op handler for the TRUE emitted after a favorite insert; the in-memory favorites list
 * was already updated before the insert ran.
 */
package app.preview.template;

import io.reactivex.functions.Consumer;

/**
 * 将模板加入收藏夹的操作返回时对应的响应事件
 */
public final class FavoriteAddSuccessConsumer implements Consumer<Boolean> {
    public static final FavoriteAddSuccessConsumer INSTANCE = new FavoriteAddSuccessConsumer();

    @Override
    public final void accept(Boolean done) {
    }
}
