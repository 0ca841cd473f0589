package app.home;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.ProductListResponse;

import h.q.MutableLiveData;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import app.prefs.StringSetPreferenceDelegate;

import java.util.Objects;
import java.util.Set;

import k.a.r.Consumer;

import m.p.c.Intrinsics;
import m.s.KProperty;

/**
 * Handles a keyword search response. It publishes the product list, records the keyword in both
 * in-memory and stored search history, and then passes true to vipStatus.
 */
public final class SearchResultHandler implements Consumer {
    public final HomeViewModel host;
    public final String $keywords;

    @Override
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.host;
        String str = this.$keywords;
        ApiResponse apiResponse = (ApiResponse) obj;
        Intrinsics.f(homeViewModel, "this$0");
        Intrinsics.f(str, "$keywords");
        ((MutableLiveData) homeViewModel.keywordResults.getValue()).j(((ProductListResponse) apiResponse.getData()).getProduct_list());
        // When searchHistory holds no set, the keyword goes only into the stored history.
        Set set = (Set) homeViewModel.searchHistory.d();
        if (set != null)
            set.add(str);
        SharedPrefsStore sharedPrefsStore = SharedPrefsStore.INSTANCE;
        // This is a Set, so searching the same keyword twice does not add a second entry.
        PrefsDelegatesKt.getSearchHistory2(sharedPrefsStore).add(str);
        Set<String> history = PrefsDelegatesKt.getSearchHistory2(sharedPrefsStore);
        Intrinsics.f(sharedPrefsStore, "<this>");
        Intrinsics.f(history, "<set-?>");
        // Store the updated history through its preference delegate
        StringSetPreferenceDelegate delegate = PrefsDelegatesKt.searchHistory2Delegate;
        KProperty<Object> property = PrefsDelegatesKt.$$delegatedProperties[6];
        Objects.requireNonNull(delegate);
        Intrinsics.f(sharedPrefsStore, "thisRef");
        Intrinsics.f(property, "property");
        Intrinsics.f(history, "value");
        // The value is read before putStringSet, so onChanged receives both the prior and the new
        // history.
        Set<String> oldValue = delegate.read(sharedPrefsStore, property, true);
        sharedPrefsStore.putStringSet(delegate.key, history);
        delegate.listener.onChanged(sharedPrefsStore, oldValue, history);
        MutableLiveData mutableLiveData = homeViewModel.searchHistory;
        mutableLiveData.j(mutableLiveData.d());
        homeViewModel.vipStatus.j(true);
    }

    public SearchResultHandler(HomeViewModel homeViewModel, String str) {
        this.host = homeViewModel;
        this.$keywords = str;
    }
}
