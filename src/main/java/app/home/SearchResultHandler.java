/*
 * Success consumer for a keyword search on a HomeViewModel. It publishes the returned product list
 * as the keyword results and adds the searched keywords to both the in-memory searchHistory set
 * and the stored string-set preference. It then sets searchHistory again so observers see the
 * changed set, and finally sets vipStatus to true. The keywords are captured at construction and
 * must be non-null when accept runs.
 */
package app.home;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.ProductListResponse;

import androidx.lifecycle.MutableLiveData;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import app.prefs.StringSetPreferenceDelegate;

import java.util.Objects;
import java.util.Set;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class SearchResultHandler implements Consumer {
    public final HomeViewModel host;
    public final String $keywords;

    @Override
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.host;
        String str = this.$keywords;
        ApiResponse apiResponse = (ApiResponse) obj;
        Intrinsics.checkNotNullParameter(homeViewModel, "this$0");
        Intrinsics.checkNotNullParameter(str, "$keywords");
        ((MutableLiveData) homeViewModel.getKeywordResults()).setValue(((ProductListResponse) apiResponse.getData()).getProduct_list());
        // The keyword is added to the set the LiveData already holds, in place. A null value skips
        // this step, but the stored history below is still updated.
        Set set = (Set) homeViewModel.searchHistory.getValue();
        if (set != null)
            set.add(str);
        SharedPrefsStore sharedPrefsStore = SharedPrefsStore.INSTANCE;
        // A keyword that is already stored is not added twice, because history is a Set.
        Set<String> history = PrefsDelegatesKt.getSearchHistory2(sharedPrefsStore);
        history.add(str);
        Intrinsics.checkNotNullParameter(sharedPrefsStore, "<this>");
        Intrinsics.checkNotNullParameter(history, "<set-?>");
        // Store the updated history through its preference delegate
        StringSetPreferenceDelegate delegate = PrefsDelegatesKt.searchHistory2Delegate;
        KProperty<Object> property = PrefsDelegatesKt.delegatedProperties[6];
        Objects.requireNonNull(delegate);
        Intrinsics.checkNotNullParameter(sharedPrefsStore, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(history, "value");
        // The previous stored value is read before putStringSet, so the delegate's write callback
        // gets both the old and the new set.
        Set<String> oldValue = delegate.getValue(sharedPrefsStore, property, true);
        sharedPrefsStore.putStringSet(delegate.getKey(), history);
        delegate.getOnWriteValue().invoke(sharedPrefsStore, oldValue, history);
        // Setting the same Set instance again is what notifies observers of the in-place add
        // above.
        MutableLiveData mutableLiveData = homeViewModel.searchHistory;
        mutableLiveData.setValue(mutableLiveData.getValue());
        homeViewModel.vipStatus.setValue(true);
    }

    public SearchResultHandler(HomeViewModel homeViewModel, String str) {
        this.host = homeViewModel;
        this.$keywords = str;
    }
}
