/*
 * Emits all avatar rows from the avatar DAO to the subscriber as one new list copy.
 */
package app.changeface;

import app.data.database.AppDatabaseHolder;

import com.tallerex.kepai.database.entity.AvatarData;

import java.util.List;

public final class AvatarDataSource implements io.reactivex.ObservableOnSubscribe<List<AvatarData>> {
    public static final AvatarDataSource INSTANCE = new AvatarDataSource();

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<List<AvatarData>> it) {
        List<AvatarData> avs = AppDatabaseHolder.database.avatarDao().getAll();
        // A null query result emits nothing, and the emitter is not completed in either case.
        if (avs != null) {
            List<AvatarData> copy = new java.util.ArrayList<>(avs);
            it.onNext(copy);
        }
    }
}
