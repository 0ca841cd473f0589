package app.home.feed.product;

import android.util.Log;

import app.common.Analytics;

import k.a.r.Consumer;

import m.Pair;

import m.p.c.Intrinsics;

/**
 * Handles a failed first-page load. It posts the category id, logs the reason, and clears loading.
 * The template list and currentPage are left untouched.
 */
public final class PageFailureHandler implements Consumer {
    public final CategoryViewModel viewModel;
    public final int $categoryId;

    @Override
    public final void accept(Object obj) {
        CategoryViewModel categoryViewModel = this.viewModel;
        int i = this.$categoryId;
        Throwable th = (Throwable) obj;
        Intrinsics.f(categoryViewModel, "this$0");
        // Posted on failure too, so observers of categoryIdLiveData can finish the refresh either
        // way.
        categoryViewModel.categoryIdLiveData.j(Integer.valueOf(i));
        Analytics analytics = Analytics.INSTANCE;
        String localizedMessage = th.getLocalizedMessage();
        Intrinsics.e(localizedMessage, "it.localizedMessage");
        Intrinsics.f(localizedMessage, "reason");
        analytics.logEvent("LoadDataFailed", m.k.f.m(new Pair("reason", localizedMessage)));
        Log.e("xxxx", th.getLocalizedMessage());
        categoryViewModel.loading.j(false);
    }

    public PageFailureHandler(CategoryViewModel categoryViewModel, int i) {
        this.viewModel = categoryViewModel;
        this.$categoryId = i;
    }
}
