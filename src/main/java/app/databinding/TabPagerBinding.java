/*
 * Binds a ConstraintLayout holding an image, a ViewPager2 and a TabLayout, and stores each as
 * given; getRoot returns the root. This binding does not link the tabs to the pager, so any
 * pairing between them happens outside it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * ViewBinding implementation.
 */
public final class TabPagerBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ImageView image;

    @NonNull public final ViewPager2 pager;

    @NonNull public final TabLayout tabs;

    public TabPagerBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView image, @NonNull ViewPager2 pager, @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.image = image;
        this.pager = pager;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
