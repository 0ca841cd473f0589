/*
 * Binds the search page with a tag flow layout, a result RecyclerView and a search EditText.
 * inflate inflates it without a parent and hands eight looked-up views to the constructor, which
 * keeps seven of them plus the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.weshot.cn.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * getRoot() returns rootView. The search input is kept only as the EditText inputField.
 */
public final class SearchBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TagFlowLayout tagLayout;
    public final ImageView ivBack;
    public final ImageView searchButton;
    public final RecyclerView resultList;
    public final TextView titleText;
    public final TextView tvSearch;
    public final EditText inputField;

    /**
     * searchViewInput is not stored. titleText, tvSearch and searchViewInput share TextView, so
     * swapping them compiles silently.
     */
    public SearchBarBinding(ConstraintLayout rootView, TagFlowLayout tagLayout, ImageView ivBack, ImageView searchButton, RecyclerView resultList, TextView titleText, TextView tvSearch, TextView searchViewInput, EditText inputField) {
        this.rootView = rootView;
        this.tagLayout = tagLayout;
        this.ivBack = ivBack;
        this.searchButton = searchButton;
        this.resultList = resultList;
        this.titleText = titleText;
        this.tvSearch = tvSearch;
        this.inputField = inputField;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout parameters from XML are not applied until the caller
     * attaches it.
     */
    public static SearchBarBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_search, null, false);
        // Ids map by position: flow_layout is tagLayout, iv_delete is searchButton, rv_trends is
        // resultList, tv_history is titleText and view_search is inputField, while tv_trend is
        // looked up but dropped by the constructor. A view of the wrong type throws
        // ClassCastException at this call.
        return new SearchBarBinding((ConstraintLayout) root, root.findViewById(R.id.flow_layout), root.findViewById(R.id.iv_back),
                root.findViewById(R.id.iv_delete), root.findViewById(R.id.rv_trends), root.findViewById(R.id.tv_history),
                root.findViewById(R.id.tv_search), root.findViewById(R.id.tv_trend), root.findViewById(R.id.view_search));
    }
}
