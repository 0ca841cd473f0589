/*
 * Observer that rebuilds the suggestion list whenever a new list arrives, wiring each row's click
 * back to the search fragment.
 */
package app.search;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SearchBarBinding;
import app.home.adapter.TrendAdapter;

import java.util.List;

public final class ResultListObserver implements Observer {
    public final SearchFragment fragment;

    public ResultListObserver(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SearchFragment searchFragment = this.fragment;
        List list = (List) obj;
        int i = SearchFragment.DEFAULT_FLAG;
        SearchBarBinding searchBarBinding = searchFragment.binding;
        // If the view is gone, the emission is dropped and no adapter is built.
        RecyclerView recyclerView = searchBarBinding == null ? null : searchBarBinding.resultList;
        if (recyclerView != null) {
            // A fresh adapter is made for every emission, so the click callback is set again each
            // time before the adapter is attached.
            TrendAdapter trendAdapter = new TrendAdapter();
            trendAdapter.trends.clear();
            trendAdapter.trends.addAll(list);
            trendAdapter.notifyDataSetChanged();
            trendAdapter.onTrendClick = new SearchTextCallback(searchFragment);
            recyclerView.setAdapter(trendAdapter);
        }
    }
}
