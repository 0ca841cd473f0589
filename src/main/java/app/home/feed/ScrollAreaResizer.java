/*
 * Runnable that sets the pager's height from measured view bounds: the visible height of
 * scrollLayout minus the bottom of tabLayout's locally visible rect. The measured rects are
 * meaningful only once these views have been laid out. A null pager makes it do nothing, while a
 * null binding at any read throws UninitializedPropertyAccessException.
 */
package app.home.feed;

import android.graphics.Rect;
import android.view.ViewGroup;

import app.databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollAreaResizer implements Runnable {
    public final HomeFragment fragment;

    public ScrollAreaResizer(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    // Sizes the pager to fill the scroll layout below the visible tab bar.
    @Override
    public final void run() {
        HomeFragment homeFragment = this.fragment;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // Both rects start empty. A null tabLayout or scrollLayout therefore leaves its rect at
        // zero size, and that rect adds 0 to the result.
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        MainBinding mainBinding = homeFragment.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else if (mainBinding.pager != null) {
            MainBinding mainBinding2 = homeFragment.binding;
            if (mainBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ViewGroup.LayoutParams layoutParams = mainBinding2.pager.getLayoutParams();
            MainBinding mainBinding3 = homeFragment.binding;
            if (mainBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } else if (mainBinding3.tabLayout != null) {
                MainBinding mainBinding4 = homeFragment.binding;
                if (mainBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The local visible rect is in the tab bar's own coordinates, so its bottom equals
                // the visible tab height when the top is not clipped.
                mainBinding4.tabLayout.getLocalVisibleRect(rect);
            }
            MainBinding mainBinding5 = homeFragment.binding;
            if (mainBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } else if (mainBinding5.scrollLayout != null) {
                MainBinding mainBinding6 = homeFragment.binding;
                if (mainBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainBinding6.scrollLayout.getGlobalVisibleRect(rect2);
            }
            if (layoutParams != null) {
                // Example: a scrollLayout that is 1800 px visible and a tab bar bottom at 150 give
                // a pager height of 1650 px.
                layoutParams.height = rect2.height() - rect.bottom;
            }
            MainBinding mainBinding7 = homeFragment.binding;
            if (mainBinding7 != null) {
                // Setting the params again requests a new layout pass, so the height change takes
                // effect.
                mainBinding7.pager.setLayoutParams(layoutParams);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
