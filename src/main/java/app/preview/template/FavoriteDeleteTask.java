/*
 * Deletes one favorite record through the app database's favorite DAO when subscribed, then emits
 * a single TRUE.
 */
package app.preview.template;

import com.tallerex.kepai.database.entity.FavoriteData;

import app.data.database.AppDatabaseHolder;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class FavoriteDeleteTask implements ObservableOnSubscribe<Boolean> {
    public final FavoriteData favoriteData;

    public FavoriteDeleteTask(FavoriteData favoriteData) {
        this.favoriteData = favoriteData;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> it) {
        // Runs on whatever scheduler the caller subscribes on; if the DAO throws, ObservableCreate
        // passes the exception to onError and no TRUE is emitted.
        AppDatabaseHolder.database.favoriteDao().delete(favoriteData);
        it.onNext(Boolean.TRUE);
    }
}
