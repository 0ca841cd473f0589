/*
 * Posts each list it receives to the presenter's avatars holder; the value is cast to List, so any
 * other type fails with ClassCastException.
 */
package app.changeface;

import java.util.List;

public final class ListResultConsumer implements io.reactivex.functions.Consumer<Object> {
    public final AvatarViewModel presenter;

    @Override
    public final void accept(Object o) {
        List list = (List) o;
        presenter.getAvatars().postValue(list);
    }

    public ListResultConsumer(AvatarViewModel presenter) {
        this.presenter = presenter;
    }
}
