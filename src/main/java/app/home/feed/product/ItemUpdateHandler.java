/*
 * Observer of a (category id, Boolean) pair, the shape PageAppendHandler and PageErrorHandler
 * post. It ends the load-more on this fragment's refresh layout only when the id equals the
 * fragment's category and ignores updates for other categories.
 */
package app.home.feed.product;

import app.databinding.RefreshListBinding;

import androidx.lifecycle.Observer;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class ItemUpdateHandler implements Observer {
    public final CategoryFragment host;

    @Override
    public final void onChanged(Object obj) {
        CategoryFragment categoryFragment = this.host;
        Pair pair = (Pair) obj;
        int access$getSTART_INDEX = CategoryFragment.START_INDEX;
        Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
        if (((Number) pair.getFirst()).intValue() == categoryFragment.category.getId()) {
            RefreshListBinding refreshListBinding = categoryFragment.binding;
            // If the binding has not been assigned yet, a matching update throws here.
            if (refreshListBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The call has zero delay and success true, and the Boolean is the no-more-data flag.
            // That flag is true after a short page or an error.
            refreshListBinding.refreshLayout.finishLoadMore(0, true, (Boolean) pair.getSecond());
        }
    }

    public ItemUpdateHandler(CategoryFragment categoryFragment) {
        this.host = categoryFragment;
    }
}
