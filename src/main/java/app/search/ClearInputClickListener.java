/*
 * Click handler that empties the result screen's text input. It starts no search and no list
 * update, so any results already shown stay as they are.
 */
package app.search;

import android.view.View;
import android.widget.EditText;

import app.databinding.EditorBinding;

public final class ClearInputClickListener implements View.OnClickListener {
    public final SearchResultFragment fragment;

    public ClearInputClickListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchResultFragment searchResultFragment = this.fragment;
        int i = SearchResultFragment.DEFAULT_FLAG;
        // The binding is read fresh on each tap and may be null when the view is gone; in that
        // case nothing is cleared.
        EditorBinding editorBinding = searchResultFragment.binding;
        EditText editText = editorBinding == null ? null : editorBinding.inputField;
        if (editText != null) {
            editText.setText("");
        }
    }
}
