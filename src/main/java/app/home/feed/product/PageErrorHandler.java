/*
 * Error consumer for a next-page request. It posts (category id, true) to pageStateLiveData, the
 * same flag PageAppendHandler sends after a short page. currentPage is left unchanged, so a later
 * request asks for the same page.
 */
package app.home.feed.product;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class PageErrorHandler implements Consumer {
    public final CategoryViewModel viewModel;
    public final int $categoryId;

    @Override
    public final void accept(Object obj) {
        CategoryViewModel categoryViewModel = this.viewModel;
        int i = this.$categoryId;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(categoryViewModel, "this$0");
        categoryViewModel.pageStateLiveData.setValue(new Pair(Integer.valueOf(i), Boolean.TRUE));
    }

    public PageErrorHandler(CategoryViewModel categoryViewModel, int i) {
        this.viewModel = categoryViewModel;
        this.$categoryId = i;
    }
}
