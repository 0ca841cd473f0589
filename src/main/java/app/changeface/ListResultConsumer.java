package app.changeface;

import java.util.List;

public final class ListResultConsumer implements k.a.r.b {
    public final AvatarViewModel presenter;

    @Override
    public final void a(Object o) {
        // The incoming object must be a List; it is handed to avatars as is.
        List list = (List) o;
        presenter.avatars.j(list);
    }

    public ListResultConsumer(AvatarViewModel presenter) {
        this.presenter = presenter;
    }
}
