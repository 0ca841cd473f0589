/*
 * LiveData observer that shows or hides the fragment's tab title and subtitle together from a
 * Boolean: true makes both VISIBLE and false makes both GONE. Binding is read before each view
 * change, and a null binding throws UninitializedPropertyAccessException.
 */
package app.home.feed;

import android.view.View;
import androidx.lifecycle.Observer;

import app.databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingVisibilityObserver implements Observer {
    public final HomeFragment fragment;

    public LoadingVisibilityObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        HomeFragment homeFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // A null emission fails this check and throws before any view is touched, so the source
        // must post only non-null Booleans.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            MainBinding mainBinding = homeFragment.binding;
            if (mainBinding != null) {
                mainBinding.tabTitle.setVisibility(View.VISIBLE);
                MainBinding mainBinding2 = homeFragment.binding;
                if (mainBinding2 != null) {
                    mainBinding2.subtitle.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            MainBinding mainBinding3 = homeFragment.binding;
            if (mainBinding3 != null) {
                // GONE rather than INVISIBLE, so both views give up their layout space and the
                // content below moves up.
                mainBinding3.tabTitle.setVisibility(View.GONE);
                MainBinding mainBinding4 = homeFragment.binding;
                if (mainBinding4 != null) {
                    mainBinding4.subtitle.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
