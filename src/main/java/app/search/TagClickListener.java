/*
 * Handles a tap on a history tag. The tag's text is written into the input field with the cursor
 * at its end, the loading indicator is shown on a BaseBindingActivity host, and the view model
 * searches that text.
 */
package app.search;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.databinding.SearchBarBinding;
import app.base.BaseBindingActivity;

public final class TagClickListener implements TagFlowLayout.OnTagClickListener {
    public final SearchFragment fragment;

    public TagClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // com.zhy.view.flowlayout.TagFlowLayout.OnTagClickListener
    public final boolean onTagClick(View view, int i, FlowLayout flowLayout) {
        BaseBindingActivity baseBindingActivity;
        SearchFragment searchFragment = this.fragment;
        int i2 = SearchFragment.DEFAULT_FLAG;
        // The clicked history tag becomes the new query
        String tag = String.valueOf(((TagFlowLayout) flowLayout).getAdapter().getItem(i));
        SearchBarBinding searchBarBinding = searchFragment.binding;
        EditText editText = searchBarBinding == null ? null : searchBarBinding.inputField;
        if (editText != null) {
            editText.setText(tag);
            // Moves the cursor past the last character, so a tag "cat" leaves the selection at
            // index 3.
            editText.setSelection(editText.length());
        }
        FragmentActivity activity = searchFragment.getActivity();
        if (activity instanceof BaseBindingActivity) {
            baseBindingActivity = (BaseBindingActivity) activity;
        } else {
            baseBindingActivity = null;
        }
        if (baseBindingActivity != null) {
            baseBindingActivity.showLoading();
        }
        // The tag value is searched directly rather than re-read from the field, so the search
        // runs even when the binding is null.
        searchFragment.getViewModel().search(tag);
        // Returning true reports the tap to the flow layout as handled.
        return true;
    }
}
