/*
 * Click handler for the history's clear action: it wipes the history set in place, stores the
 * emptied set through the shared-preferences store, and then republishes it.
 */
package app.search;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.home.HomeViewModel;
import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;

import java.util.Set;

/**
 * Empties the search history that the view model holds and the stored one.
 */
public final class ClearTagsClickListener implements View.OnClickListener {
    public final SearchFragment fragment;

    public ClearTagsClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchFragment searchFragment = this.fragment;
        int i = SearchFragment.DEFAULT_FLAG;
        HomeViewModel viewModel = searchFragment.getViewModel();
        Set<String> history = viewModel.searchHistory.getValue();
        // With no current value there is nothing to clear or store, but observers are still
        // notified below.
        if (history != null) {
            history.clear();
            PrefsDelegatesKt.setSearchHistory2(SharedPrefsStore.INSTANCE, history);
        }
        // The set was emptied in place, so LiveData sees no new object. Setting the same value
        // again makes every active observer redraw from the now empty set.
        MutableLiveData<Set<String>> mutableLiveData = viewModel.searchHistory;
        mutableLiveData.setValue(mutableLiveData.getValue());
    }
}
