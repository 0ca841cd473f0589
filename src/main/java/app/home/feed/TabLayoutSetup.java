/*
 * Runnable that links the tab bar to the pager once the fragment's binding exists. It attaches a
 * TabLayoutMediator that uses TabConfigurator, registers a HomeTabSelectionListener that also
 * receives the given activity, and then selects the tab at currentIndex. Every binding read throws
 * UninitializedPropertyAccessException when binding is null.
 */
package app.home.feed;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class TabLayoutSetup implements Runnable {
    public final HomeFragment fragment;
    public final FragmentActivity activity;

    public TabLayoutSetup(HomeFragment homeFragment, FragmentActivity fragmentActivity) {
        this.fragment = homeFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void run() {
        HomeFragment homeFragment = this.fragment;
        FragmentActivity fragmentActivity = this.activity;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        Intrinsics.checkNotNullParameter(fragmentActivity, "$it");
        MainBinding mainBinding = homeFragment.binding;
        if (mainBinding != null) {
            TabLayout tabLayout = mainBinding.tabLayout;
            ViewPager2 viewPager2 = mainBinding.pager;
            TabConfigurator tabConfigurator = new TabConfigurator(homeFragment);
            // attach() creates the tabs from the pager's adapter and runs TabConfigurator for each
            // one, so the pager must already have its adapter.
            new TabLayoutMediator(tabLayout, viewPager2, tabConfigurator).attach();
            MainBinding mainBinding2 = homeFragment.binding;
            if (mainBinding2 != null) {
                TabLayout tabLayout2 = mainBinding2.tabLayout;
                HomeTabSelectionListener selectionListener = new HomeTabSelectionListener(homeFragment, fragmentActivity);
                // The listener is added before the selectTab call below, so it also receives the
                // callback from that first selection.
                tabLayout2.addOnTabSelectedListener(selectionListener);
                MainBinding mainBinding3 = homeFragment.binding;
                if (mainBinding3 != null) {
                    TabLayout tabLayout3 = mainBinding3.tabLayout;
                    // getTabAt returns null when currentIndex falls outside the range of created
                    // tabs.
                    tabLayout3.selectTab(tabLayout3.getTabAt(homeFragment.currentIndex), true);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
