package app.home.feed.product;

import com.tallerex.kepai.customviews.SmartRefreshLayout;

import app.databinding.RefreshListBinding;

import h.q.Observer;

import java.util.Objects;

import m.p.c.Intrinsics;

/**
 * Finishes the refresh only when the posted id matches this fragment's category. A null id is
 * ignored.
 */
public final class ScrollResetHandler implements Observer {
    public final CategoryFragment host;

    @Override
    public final void onChanged(Object obj) {
        CategoryFragment categoryFragment = this.host;
        Integer num = (Integer) obj;
        int access$getSTART_INDEX = CategoryFragment.START_INDEX;
        Intrinsics.f(categoryFragment, "this$0");
        int id = categoryFragment.category.getId();
        if (num != null && num.intValue() == id) {
            RefreshListBinding refreshListBinding = categoryFragment.binding;
            if (refreshListBinding == null) {
                Intrinsics.l("binding");
                throw null;
            }
            SmartRefreshLayout refreshLayout = refreshListBinding.refreshLayout;
            Objects.requireNonNull(refreshLayout);
            // Finish the refresh no sooner than 300 ms after it was opened; the delay goes in the upper 16 bits
            refreshLayout.finishRefresh(Math.min(Math.max(0, 300 - (int) (System.currentTimeMillis() - refreshLayout.lastOpenTime)), 300) << 16, true, Boolean.FALSE);
        }
    }

    public ScrollResetHandler(CategoryFragment categoryFragment) {
        this.host = categoryFragment;
    }
}
