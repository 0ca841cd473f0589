/*
 * Binds the search-result layout: inflate inflates it without a parent, looks up six views by id
 * and passes them to the constructor in order, and the constructor stores all of them.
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

/**
 * Keeps every constructor argument as a field. getRoot() returns rootView.
 */
public final class EditorBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivCancel;
    public final RecyclerView listView;
    public final TextView titleText;
    public final TextView tvSearch;
    public final EditText inputField;

    /**
     * ivBack/ivCancel and titleText/tvSearch share types, so swapped arguments compile without
     * error.
     */
    public EditorBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivCancel, RecyclerView listView, TextView titleText, TextView tvSearch, EditText inputField) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivCancel = ivCancel;
        this.listView = listView;
        this.titleText = titleText;
        this.tvSearch = tvSearch;
        this.inputField = inputField;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout parameters from XML are not applied, and the caller
     * must attach the returned root itself.
     */
    public static EditorBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_search_result, null, false);
        // Ids map by position: rv_waterfall becomes listView, tv_empty becomes titleText and
        // view_search becomes inputField. Each findViewById result is cast to its parameter type,
        // so a view of another type throws ClassCastException, and a missing id leaves that field
        // null.
        return new EditorBinding((ConstraintLayout) root, root.findViewById(R.id.iv_back), root.findViewById(R.id.iv_cancel),
                root.findViewById(R.id.rv_waterfall), root.findViewById(R.id.tv_empty), root.findViewById(R.id.tv_search),
                root.findViewById(R.id.view_search));
    }
}
