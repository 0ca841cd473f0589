package app.changeface;

import app.data.database.AppDatabaseHolder;

import com.tallerex.kepai.database.entity.AvatarData;

import java.util.List;

public final class AvatarDataSource implements k.a.j_2 {
    public static final AvatarDataSource INSTANCE = new AvatarDataSource();

    @Override
    public final void a(k.a.i_2 it) {
        List<AvatarData> avs = AppDatabaseHolder.database.avatarDao().getAll();
        // Runs the query on whichever thread calls a; a null list emits nothing.
        if (avs != null) {
            List copy = m.k.f.u(avs);
            ((k.a.s.e.d.b.a) it).c(copy);
        }
    }
}
