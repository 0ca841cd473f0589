/*
 * Click handler that requests the banners again through the fragment's HomeViewModel.
 */
package app.home.feed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public RefreshClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        HomeViewModel homeViewModel = homeFragment.viewModel;
        // viewModel must be set before any click. Otherwise UninitializedPropertyAccessException
        // is thrown and nothing is fetched.
        if (homeViewModel != null) {
            homeViewModel.fetchBanners();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
