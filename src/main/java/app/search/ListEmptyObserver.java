/*
 * Observer that pushes each emitted template list into the result adapter and then switches
 * between the list and a title view. The list shows when there are results, and the title shows
 * when there are none.
 */
package app.search;

import android.view.View;

import androidx.lifecycle.Observer;

import app.databinding.EditorBinding;
import app.home.adapter.TemplateAdapter;

import java.util.Collection;
import java.util.List;

public final class ListEmptyObserver implements Observer {
    public final SearchResultFragment fragment;

    public ListEmptyObserver(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SearchResultFragment searchResultFragment = this.fragment;
        // The emitted value must be a non-null List, because addAll and isEmpty below would throw
        // otherwise.
        Collection list = (List) obj;
        int i = SearchResultFragment.DEFAULT_FLAG;
        TemplateAdapter templateAdapter = searchResultFragment.getWaterfallViewModel();
        // The adapter's list is replaced as a whole rather than merged, so an emission of 2 items
        // after one of 5 leaves exactly 2 rows.
        templateAdapter.templates.clear();
        templateAdapter.templates.addAll(list);
        templateAdapter.notifyDataSetChanged();
        View view = null;
        // Visibility is set only after the adapter update. Each view lookup tolerates a null
        // binding, so an emission after the view is destroyed still updates the adapter but
        // touches no views.
        if (list.isEmpty()) {
            EditorBinding editorBinding = searchResultFragment.binding;
            View view2 = editorBinding == null ? null : editorBinding.listView;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
            }
            EditorBinding editorBinding2 = searchResultFragment.binding;
            if (editorBinding2 != null) {
                view = editorBinding2.titleText;
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        EditorBinding editorBinding3 = searchResultFragment.binding;
        View view3 = editorBinding3 == null ? null : editorBinding3.listView;
        if (view3 != null) {
            view3.setVisibility(View.VISIBLE);
        }
        EditorBinding editorBinding4 = searchResultFragment.binding;
        if (editorBinding4 != null) {
            view = editorBinding4.titleText;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
