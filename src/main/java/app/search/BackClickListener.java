/*
 * Click handler that forwards a tap to the host activity's back handling, so the result screen
 * closes the same way the system back key would.
 */
package app.search;

import android.view.View;

import androidx.activity.ComponentActivity;

public final class BackClickListener implements View.OnClickListener {
    public final SearchResultFragment fragment;

    public BackClickListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchResultFragment searchResultFragment = this.fragment;
        int i = SearchResultFragment.DEFAULT_FLAG;
        // getActivity is null once the fragment is detached, and the tap is then ignored.
        ComponentActivity activity = searchResultFragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
