/*
 * Runs on each subscription of an ObservableCreate built on it. It deletes every stored favorite
 * whose id is in ids through the favorite DAO, then emits one true and never completes. If
 * deleteByIds throws, nothing is emitted.
 */
package myworks;

import app.data.database.AppDatabaseHolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/** Deletes the favorites with the given ids and emits {@code true}. */
public final class FavoriteDeleteTask implements ObservableOnSubscribe {
    public final List<Integer> ids;

    public FavoriteDeleteTask(List<Integer> list) {
        this.ids = list;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        AppDatabaseHolder holder = AppDatabaseHolder.INSTANCE;
        AppDatabaseHolder.database.favoriteDao().deleteByIds(ids);
        emitter.onNext(Boolean.TRUE);
    }
}
