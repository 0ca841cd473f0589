package app.home.feed;

import android.util.Log;

import m.p.c.g_2;

/**
 * Handles a failed banner request.
 */
public final class BannerErrorConsumer implements k.a.r.b {
    public final HomeViewModel viewModel;

    public BannerErrorConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override
    public final void a(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        Throwable throwable = (Throwable) obj;
        g_2.f(homeViewModel, "this$0");
        // String.valueOf turns a null message into "null" rather than throwing.
        Log.e("xxxx", String.valueOf(throwable.getLocalizedMessage()));
        // true makes the tab title and subtitle visible.
        homeViewModel.loading.j(Boolean.TRUE);
    }
}
