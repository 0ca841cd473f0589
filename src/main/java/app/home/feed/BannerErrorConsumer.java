/*
 * RxJava error callback for the banner request. It logs the throwable's localized message, then
 * sets HomeViewModel's loading LiveData to true.
 */
package app.home.feed;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class BannerErrorConsumer implements io.reactivex.functions.Consumer {
    public final HomeViewModel viewModel;

    public BannerErrorConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        Throwable throwable = (Throwable) obj;
        Intrinsics.checkNotNullParameter(homeViewModel, "this$0");
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.e("xxxx", String.valueOf(throwable.getLocalizedMessage()));
        homeViewModel.loading.setValue(Boolean.TRUE);
    }
}
