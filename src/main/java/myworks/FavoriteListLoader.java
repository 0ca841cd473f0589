package myworks;

import app.data.database.AppDatabaseHolder;

import com.tallerex.kepai.database.entity.FavoriteData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Loads all favorites from the database and emits them. */
public final class FavoriteListLoader implements ObservableOnSubscribe {
    public static final FavoriteListLoader INSTANCE = new FavoriteListLoader();

    public FavoriteListLoader() {
    }

    /**
     * Reads on the subscribing thread and emits at most once. A null DAO result emits nothing.
     */
    @Override
    public final void subscribe(ObservableEmitter it) {
        AppDatabaseHolder holder = AppDatabaseHolder.INSTANCE;
        List<FavoriteData> list = AppDatabaseHolder.database.favoriteDao().getAll();
        // Emits the result of toMutableList, not the DAO's list itself.
        List copy = list == null ? null : CollectionsKt.toMutableList(list);
        if (copy != null) {
            it.onNext(copy);
        }
    }
}
