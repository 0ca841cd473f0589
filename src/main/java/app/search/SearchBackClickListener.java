/*
 * Click handler on the search screen that hands the tap to the host activity's back handling.
 */
package app.search;

import android.view.View;

import androidx.activity.ComponentActivity;

public final class SearchBackClickListener implements View.OnClickListener {
    public final SearchFragment fragment;

    public SearchBackClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchFragment searchFragment = this.fragment;
        int i = SearchFragment.DEFAULT_FLAG;
        // A null activity means the fragment is detached, and the tap then does nothing.
        ComponentActivity activity = searchFragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
