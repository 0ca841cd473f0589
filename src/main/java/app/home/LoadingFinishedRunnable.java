/*
 * Completion Action tied to a HomeViewModel that sets its vipStatus LiveData to true when run.
 * LoadingErrorHandler sets the same value on error, so both endings leave vipStatus true.
 */
package app.home;

import io.reactivex.functions.Action;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingFinishedRunnable implements Action {
    public final HomeViewModel host;

    @Override
    public final void run() {
        HomeViewModel homeViewModel = this.host;
        Intrinsics.checkNotNullParameter(homeViewModel, "this$0");
        homeViewModel.vipStatus.setValue(true);
    }

    public LoadingFinishedRunnable(HomeViewModel homeViewModel) {
        this.host = homeViewModel;
    }
}
