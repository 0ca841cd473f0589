/*
 * Reads every favorite from the database when subscribed and emits them once as a mutable list.
 */
package app.preview.template;

import com.tallerex.kepai.database.entity.FavoriteData;

import java.util.List;

import app.data.database.AppDatabaseHolder;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.collections.CollectionsKt;

public final class FavoritesLoader implements ObservableOnSubscribe<List<FavoriteData>> {
    public static final FavoritesLoader INSTANCE = new FavoritesLoader();

    @Override
    public final void subscribe(ObservableEmitter<List<FavoriteData>> it) {
        List<FavoriteData> all = AppDatabaseHolder.database.favoriteDao().getAll();
        List<FavoriteData> list;
        if (all == null) {
            list = null;
        } else {
            // Copied into a mutable list because the toggle click listener adds and removes
            // entries in place; a null result from the DAO emits nothing.
            list = CollectionsKt.toMutableList(all);
        }
        if (list != null) {
            it.onNext(list);
        }
    }
}
