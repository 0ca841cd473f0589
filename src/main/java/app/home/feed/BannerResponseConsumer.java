/*
 * RxJava success callback for the banner request. It takes the BannerResponse payload, filters its
 * banner list, publishes the result to HomeViewModel.banners, and clears the loading flag.
 */
package app.home.feed;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.BannerModel;
import com.tallerex.kepai.models.BannerResponse;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BannerResponseConsumer implements io.reactivex.functions.Consumer {
    public final HomeViewModel viewModel;

    public BannerResponseConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        ApiResponse apiResponse = (ApiResponse) obj;
        Intrinsics.checkNotNullParameter(homeViewModel, "this$0");
        androidx.lifecycle.MutableLiveData banners = homeViewModel.banners;
        // getData() is cast to BannerResponse without a check, and the banners that are kept stay
        // in their original order.
        Iterable<BannerModel> banner_list = ((BannerResponse) apiResponse.getData()).getBanner_list();
        ArrayList arrayList = new ArrayList();
        // Banners of type 2 are left out.
        for (Object next : banner_list) {
            BannerModel bannerModel = (BannerModel) next;
            int type = bannerModel.getType();
            boolean keep = true;
            if (type == 2) {
                keep = false;
            }
            if (keep) {
                arrayList.add(next);
            }
        }
        // Example: banner types [1, 2, 3, 2] publish [1, 3]. An empty list, or one holding only
        // type 2, publishes an empty mutable list, and loading is still set to false.
        banners.setValue(kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) arrayList));
        // Loading is cleared after banners is set, so any main-thread observers of banners have
        // already run by this point.
        homeViewModel.loading.setValue(Boolean.FALSE);
    }
}
