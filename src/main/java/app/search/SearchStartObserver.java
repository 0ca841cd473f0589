/*
 * Observer on the result screen that reacts only to true. It then hides the host's loading
 * indicator and sets the view model's vipStatus back to false; false emissions are ignored.
 */
package app.search;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.base.BaseBindingActivity;

public final class SearchStartObserver implements Observer {
    public final SearchResultFragment fragment;

    public SearchStartObserver(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SearchResultFragment searchResultFragment = this.fragment;
        // The value is unboxed directly, so a null emission throws rather than being skipped.
        Boolean bool = (Boolean) obj;
        int i = SearchResultFragment.DEFAULT_FLAG;
        if (bool.booleanValue()) {
            FragmentActivity activity = searchResultFragment.getActivity();
            BaseBindingActivity baseBindingActivity = activity instanceof BaseBindingActivity ? (BaseBindingActivity) activity : null;
            if (baseBindingActivity != null) {
                baseBindingActivity.hideLoading();
            }
            // The reset runs after loading is hidden, and it runs whatever the host type is.
            searchResultFragment.getSearchViewModel().vipStatus.setValue(Boolean.FALSE);
        }
    }
}
