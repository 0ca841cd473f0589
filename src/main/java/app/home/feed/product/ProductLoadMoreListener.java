/*
 * Refresh callback tied to a CategoryFragment. It reads the fragment's template index and passes
 * it, along with the fragment's category id, to the view model's loadTemplates.
 */
package app.home.feed.product;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pull-to-refresh callback that hands the category id and the current template index to
 * loadTemplates, which reloads page 1. No page number is computed here.
 */
public final class ProductLoadMoreListener implements OnRefreshListener {
    public final CategoryFragment host;

    @Override
    public final void onRefresh(RefreshLayout fVar) {
        CategoryFragment categoryFragment = this.host;
        int access$getSTART_INDEX = CategoryFragment.START_INDEX;
        Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
        Intrinsics.checkNotNullParameter(fVar, "it");
        // The template index is read on every refresh, so a changed index is used by the next
        // reload.
        int access$getTemplateIndex = categoryFragment.getTemplateIndex();
        CategoryViewModel categoryViewModel = categoryFragment.viewModel;
        // A refresh that fires before viewModel is assigned throws here instead of calling
        // loadTemplates.
        if (categoryViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        categoryViewModel.loadTemplates(categoryFragment.category.getId(), access$getTemplateIndex);
    }

    public ProductLoadMoreListener(CategoryFragment categoryFragment) {
        this.host = categoryFragment;
    }
}
