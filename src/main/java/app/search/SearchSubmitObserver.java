/*
 * Observer on the search screen that acts only on true. It then resets vipStatus to false, hides
 * the loading indicator, and asks a MainActivity host to show the search fragment with the current
 * input text; false emissions do nothing.
 */
package app.search;

import android.text.Editable;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tallerex.kepai.activity.main.MainActivity;

import app.databinding.SearchBarBinding;
import app.base.BaseBindingActivity;

public final class SearchSubmitObserver implements Observer {
    public final SearchFragment fragment;

    public SearchSubmitObserver(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SearchFragment searchFragment = this.fragment;
        // A null value would throw on unboxing, so the source must post only true or false.
        Boolean bool = (Boolean) obj;
        int i = SearchFragment.DEFAULT_FLAG;
        if (bool.booleanValue()) {
            // The reset comes before any activity work, so it happens even when the host is
            // neither a BaseBindingActivity nor a MainActivity.
            searchFragment.getViewModel().vipStatus.setValue(Boolean.FALSE);
            FragmentActivity activity = searchFragment.getActivity();
            BaseBindingActivity baseBindingActivity = activity instanceof BaseBindingActivity ? (BaseBindingActivity) activity : null;
            if (baseBindingActivity != null) {
                baseBindingActivity.hideLoading();
            }
            FragmentActivity activity2 = searchFragment.getActivity();
            // Only a MainActivity host can open the results; under any other host the observer
            // stops after hiding loading.
            MainActivity mainActivity = activity2 instanceof MainActivity ? (MainActivity) activity2 : null;
            if (mainActivity != null) {
                SearchBarBinding searchBarBinding = searchFragment.binding;
                Editable editable = null;
                EditText editText = searchBarBinding == null ? null : searchBarBinding.inputField;
                if (editText != null) {
                    editable = editText.getText();
                }
                String query;
                // With no binding or field, for example after the view is destroyed, the query
                // becomes an empty string.
                if (editable == null || (query = editable.toString()) == null) {
                    query = "";
                }
                mainActivity.showSearchFragment(true, query);
            }
        }
    }
}
