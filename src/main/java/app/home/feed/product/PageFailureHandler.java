/*
 * Error consumer for a first-page load of one category. It posts the category id to
 * categoryIdLiveData, records a LoadDataFailed analytics event and an error log line with the
 * failure message, and sets loading to false. The templates and currentPage are left as they were.
 */
package app.home.feed.product;

import android.util.Log;

import app.common.Analytics;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class PageFailureHandler implements Consumer {
    public final CategoryViewModel viewModel;
    public final int $categoryId;

    @Override
    public final void accept(Object obj) {
        CategoryViewModel categoryViewModel = this.viewModel;
        int i = this.$categoryId;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(categoryViewModel, "this$0");
        // This is the same id post PageLoadHandler makes on success, so an observer keyed on it
        // ends the refresh either way.
        categoryViewModel.categoryIdLiveData.setValue(Integer.valueOf(i));
        Analytics analytics = Analytics.INSTANCE;
        // When the Throwable has no localized message, the code falls back to toString, so the
        // reason passed to analytics is never null.
        String localizedMessage = th.getLocalizedMessage() != null ? th.getLocalizedMessage() : th.toString();
        Intrinsics.checkNotNullExpressionValue(localizedMessage, "it.localizedMessage");
        Intrinsics.checkNotNullParameter(localizedMessage, "reason");
        analytics.logEvent("LoadDataFailed", kotlin.collections.MapsKt.mapOf(new Pair("reason", localizedMessage)));
        Log.e("xxxx", localizedMessage);
        categoryViewModel.loading.setValue(false);
    }

    public PageFailureHandler(CategoryViewModel categoryViewModel, int i) {
        this.viewModel = categoryViewModel;
        this.$categoryId = i;
    }
}
