/*
 * LiveData observer that rebuilds the home banner each time a new banner list is emitted. It
 * installs a fresh HeadBannerAdapter over the list, then reapplies the corner rounding, page
 * transformer, lifecycle link and indicator settings through the fragment's binding.
 * HomeFragment.binding is read again before every step. If it is null at any step, the remaining
 * steps are skipped and an UninitializedPropertyAccessException is thrown, so this observer may
 * fire only while the view binding is set.
 */
package app.home.feed;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SizeUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;

import app.databinding.MainBinding;

import app.home.adapter.HeadBannerAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BannerObserver implements Observer {
    public final HomeFragment fragment;

    public BannerObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        HomeFragment homeFragment = this.fragment;
        // The emitted value is cast unchecked, so a value that is not a List fails here with
        // ClassCastException. A null list fails the non-null check below before the adapter is
        // built.
        List list = (List) obj;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        MainBinding mainBinding = homeFragment.binding;
        if (mainBinding != null) {
            Banner banner = mainBinding.banner;
            Intrinsics.checkNotNullExpressionValue(list, "it");
            // A new adapter is built on every emission, so the banner shows exactly the latest
            // list in its given order.
            banner.setAdapter(new HeadBannerAdapter(list));
            MainBinding mainBinding2 = homeFragment.binding;
            if (mainBinding2 != null) {
                // Corner radius of 8 dp, converted to pixels for the current screen density.
                mainBinding2.banner.setBannerRound((float) SizeUtils.dp2px(8.0f));
                MainBinding mainBinding3 = homeFragment.binding;
                if (mainBinding3 != null) {
                    mainBinding3.banner.setBannerGalleryEffect(0, 0);
                    MainBinding mainBinding4 = homeFragment.binding;
                    if (mainBinding4 != null) {
                        // Registers the fragment as the lifecycle owner that the banner follows.
                        mainBinding4.banner.addBannerLifecycleObserver(homeFragment);
                        MainBinding mainBinding5 = homeFragment.binding;
                        if (mainBinding5 != null) {
                            // Pages fade down to a minimum alpha of 0.5 while being swiped.
                            mainBinding5.banner.addPageTransformer(new AlphaPageTransformer(0.5f));
                            MainBinding mainBinding6 = homeFragment.binding;
                            if (mainBinding6 != null) {
                                // Rectangle indicator, created with the fragment's host activity
                                // as its context.
                                mainBinding6.banner.setIndicator(new RectangleIndicator(homeFragment.getActivity()));
                                MainBinding mainBinding7 = homeFragment.binding;
                                if (mainBinding7 != null) {
                                    // The selected indicator is 12 dp wide, twice the 6 dp set
                                    // next for the other pages, so the current page stands out.
                                    mainBinding7.banner.setIndicatorSelectedWidth(SizeUtils.dp2px(12.0f));
                                    MainBinding mainBinding8 = homeFragment.binding;
                                    if (mainBinding8 != null) {
                                        mainBinding8.banner.setIndicatorNormalWidth(SizeUtils.dp2px(6.0f));
                                        MainBinding mainBinding9 = homeFragment.binding;
                                        if (mainBinding9 != null) {
                                            // A 4 dp radius rounds the ends of each indicator
                                            // rectangle.
                                            mainBinding9.banner.setIndicatorRadius(SizeUtils.dp2px(4.0f));
                                            MainBinding mainBinding10 = homeFragment.binding;
                                            if (mainBinding10 != null) {
                                                // Margins are given as left, top, right, bottom: 12
                                                // dp from the right and bottom edges and none on the
                                                // left or top.
                                                mainBinding10.banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, SizeUtils.dp2px(12.0f), SizeUtils.dp2px(12.0f)));
                                                MainBinding mainBinding11 = homeFragment.binding;
                                                if (mainBinding11 != null) {
                                                    mainBinding11.banner.setIndicatorGravity(2);
                                                    return;
                                                }
                                                // Each of these branches is reached only when
                                                // binding was null at that step. The call always
                                                // throws, so the throw null after it never executes.
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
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
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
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
