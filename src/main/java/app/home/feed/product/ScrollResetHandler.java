/*
 * Observer of a category id that ends the pull-to-refresh on this fragment's refresh layout when
 * the id equals the fragment's category. A null or different id is ignored. PageLoadHandler and
 * PageFailureHandler post such ids to categoryIdLiveData on success and on failure, so either
 * outcome closes the refresh.
 */
package app.home.feed.product;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.databinding.RefreshListBinding;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollResetHandler implements Observer {
    public final CategoryFragment host;

    @Override
    public final void onChanged(Object obj) {
        CategoryFragment categoryFragment = this.host;
        Integer num = (Integer) obj;
        int access$getSTART_INDEX = CategoryFragment.START_INDEX;
        Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
        int id = categoryFragment.category.getId();
        // The null check comes first because the LiveData value is a boxed Integer that may be
        // null.
        if (num != null && num.intValue() == id) {
            // If the binding has not been assigned yet, a matching id throws here.
            RefreshListBinding refreshListBinding = categoryFragment.binding;
            if (refreshListBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            SmartRefreshLayout refreshLayout = refreshListBinding.refreshLayout;
            Objects.requireNonNull(refreshLayout);
            // Finish the refresh no sooner than 300 ms after it was opened
            refreshLayout.finishRefresh();
        }
    }

    public ScrollResetHandler(CategoryFragment categoryFragment) {
        this.host = categoryFragment;
    }
}
