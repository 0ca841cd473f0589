/*
 * Error consumer tied to a HomeViewModel that sets vipStatus to true whatever the failure was.
 * SearchResultHandler and LoadingFinishedRunnable set the same value, so every outcome ends alike.
 */
package app.home;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingErrorHandler implements Consumer {
    public final HomeViewModel host;

    @Override
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.host;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(homeViewModel, "this$0");
        homeViewModel.vipStatus.setValue(true);
    }

    public LoadingErrorHandler(HomeViewModel homeViewModel) {
        this.host = homeViewModel;
    }
}
