/*
 * Click handler for the result screen's search action. Non-empty input shows the host's loading
 * indicator and starts a search through getSearchViewModel, while empty input only shows the
 * search_error toast.
 */
package app.search;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.talvodex.weshot.cn.R;

import app.databinding.EditorBinding;
import app.base.BaseBindingActivity;
import app.home.HomeViewModel;
import app.view.util.CommonUtilsKt;

public final class SearchInputClickListener implements View.OnClickListener {
    public final SearchResultFragment fragment;

    public SearchInputClickListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditText editText;
        SearchResultFragment searchResultFragment = this.fragment;
        int i = SearchResultFragment.DEFAULT_FLAG;
        EditorBinding editorBinding2 = searchResultFragment.binding;
        Editable editable = null;
        // A missing binding or field counts as empty text, which leads to the toast branch.
        CharSequence text = (editorBinding2 == null || (editText = editorBinding2.inputField) == null) ? null : editText.getText();
        // Emptiness is judged by length alone, so whitespace-only input such as two spaces (length
        // 2) is searched.
        if (!(text == null || text.length() == 0)) {
            FragmentActivity activity = searchResultFragment.getActivity();
            // The loading indicator appears only under a BaseBindingActivity host; any other host
            // still gets the search.
            BaseBindingActivity baseBindingActivity = activity instanceof BaseBindingActivity ? (BaseBindingActivity) activity : null;
            if (baseBindingActivity != null) {
                baseBindingActivity.showLoading();
            }
            HomeViewModel viewModel = searchResultFragment.getSearchViewModel();
            // The text is read again here rather than reused from the check above.
            EditorBinding editorBinding3 = searchResultFragment.binding;
            if (editorBinding3 != null) {
                EditText inputField = editorBinding3.inputField;
                if (inputField != null) {
                    editable = inputField.getText();
                }
            }
            String query;
            // If the binding or field is gone by this read, the query falls back to an empty
            // string rather than null.
            if (editable == null || (query = editable.toString()) == null) {
                query = "";
            }
            viewModel.search(query);
            return;
        }
        FragmentActivity activity = searchResultFragment.getActivity();
        if (activity != null) {
            String string = searchResultFragment.requireContext().getString(R.string.search_error);
            CommonUtilsKt.showToastIfActive(activity, string);
        }
    }
}
