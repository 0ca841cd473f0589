package app.home;

import k.a.r.Action;

import m.p.c.Intrinsics;

/**
 * On completion, passes true to vipStatus. LoadingErrorHandler does the same, so success and
 * failure end alike.
 */
public final class LoadingFinishedRunnable implements Action {
    public final HomeViewModel host;

    @Override
    public final void run() {
        HomeViewModel homeViewModel = this.host;
        Intrinsics.f(homeViewModel, "this$0");
        homeViewModel.vipStatus.j(true);
    }

    public LoadingFinishedRunnable(HomeViewModel homeViewModel) {
        this.host = homeViewModel;
    }
}
