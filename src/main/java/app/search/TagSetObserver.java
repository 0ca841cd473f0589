/*
 * Observer that redraws the search-history area from each emitted set of tags. An empty set hides
 * the title, the tag layout and the search button, and a non-empty one shows all three. In both
 * cases the tag layout then gets a new HistoryTagAdapter built from a list copy of the set.
 */
package app.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.zhy.view.flowlayout.TagFlowLayout;

import app.databinding.SearchBarBinding;

import java.util.Set;

public final class TagSetObserver implements Observer {
    public final SearchFragment fragment;

    public TagSetObserver(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SearchFragment searchFragment = this.fragment;
        // The emitted value must be a non-null Set, since size() is called on it straight away.
        Set set = (Set) obj;
        int i = SearchFragment.DEFAULT_FLAG;
        TagFlowLayout tagFlowLayout = null;
        // size() is never negative, so this branch is the empty case; a set of 3 tags takes the
        // else branch.
        if (set.size() <= 0) {
            SearchBarBinding searchBarBinding = searchFragment.binding;
            TextView textView2 = searchBarBinding == null ? null : searchBarBinding.titleText;
            if (textView2 != null) {
                textView2.setVisibility(View.GONE);
            }
            SearchBarBinding searchBarBinding2 = searchFragment.binding;
            ViewGroup viewGroup = searchBarBinding2 == null ? null : searchBarBinding2.tagLayout;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            SearchBarBinding searchBarBinding3 = searchFragment.binding;
            ImageView imageView = searchBarBinding3 == null ? null : searchBarBinding3.searchButton;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            SearchBarBinding searchBarBinding4 = searchFragment.binding;
            TextView textView3 = searchBarBinding4 == null ? null : searchBarBinding4.titleText;
            if (textView3 != null) {
                textView3.setVisibility(View.VISIBLE);
            }
            SearchBarBinding searchBarBinding5 = searchFragment.binding;
            ViewGroup viewGroup2 = searchBarBinding5 == null ? null : searchBarBinding5.tagLayout;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(View.VISIBLE);
            }
            SearchBarBinding searchBarBinding6 = searchFragment.binding;
            ImageView imageView2 = searchBarBinding6 == null ? null : searchBarBinding6.searchButton;
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
            }
        }
        // This part also runs for empty sets, so clearing the history still replaces the old
        // adapter with one that holds no tags.
        SearchBarBinding searchBarBinding7 = searchFragment.binding;
        if (searchBarBinding7 != null) {
            tagFlowLayout = searchBarBinding7.tagLayout;
        }
        if (tagFlowLayout != null) {
            // toMutableList copies the set into a new list in the set's iteration order, so the
            // adapter's list is separate from the observed set. Later in-place changes to that
            // set, such as clearing it, do not reach this list.
            tagFlowLayout.setAdapter(new HistoryTagAdapter(searchFragment, kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) set)));
        }
    }
}
