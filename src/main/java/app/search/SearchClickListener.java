/*
 * Click handler for the search screen's submit action. When the input field holds text, it shows
 * the host's loading indicator and asks the view model to search that text. When the field is
 * empty or cannot be reached, it only shows the search_error toast.
 */
package app.search;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.talvodex.weshot.cn.R;

import app.databinding.SearchBarBinding;
import app.base.BaseBindingActivity;
import app.home.HomeViewModel;
import app.view.util.CommonUtilsKt;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditText editText;
        SearchFragment searchFragment = this.fragment;
        int i = SearchFragment.DEFAULT_FLAG;
        SearchBarBinding searchBarBinding2 = searchFragment.binding;
        Editable editable = null;
        // A null binding or field is treated like empty text, so the toast branch runs.
        CharSequence text = (searchBarBinding2 == null || (editText = searchBarBinding2.inputField) == null) ? null : editText.getText();
        // Only the length is checked, so a single space (length 1) is still sent as a query.
        if (!(text == null || text.length() == 0)) {
            FragmentActivity activity = searchFragment.getActivity();
            // Loading is shown only when the host extends BaseBindingActivity; other hosts get the
            // search without the indicator.
            BaseBindingActivity baseBindingActivity = activity instanceof BaseBindingActivity ? (BaseBindingActivity) activity : null;
            if (baseBindingActivity != null) {
                baseBindingActivity.showLoading();
            }
            HomeViewModel viewModel = searchFragment.getViewModel();
            // The text is read from the field a second time and turned into the query string with
            // String.valueOf before it is passed to search.
            SearchBarBinding searchBarBinding3 = searchFragment.binding;
            if (searchBarBinding3 != null) {
                EditText inputField = searchBarBinding3.inputField;
                if (inputField != null) {
                    editable = inputField.getText();
                }
            }
            viewModel.search(String.valueOf(editable));
        } else {
            FragmentActivity activity = searchFragment.getActivity();
            if (activity != null) {
                String string = searchFragment.requireContext().getString(R.string.search_error);
                CommonUtilsKt.showToastIfActive(activity, string);
            }
        }
    }
}
