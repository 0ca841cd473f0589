package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * a() returns rootView. The search input is kept only as the EditText editText.
 */
public final class SearchBarBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final TagFlowLayout historyFlow;
    public final ImageView cancelIcon;
    public final ImageView cleanIcon;
    public final RecyclerView rvResult;
    public final TextView tvReset;
    public final TextView tvSearch;
    public final EditText editText;

    /**
     * searchViewInput is not stored. tvReset, tvSearch and searchViewInput share TextView, so
     * swapping them compiles silently.
     */
    public SearchBarBinding(ConstraintLayout rootView, TagFlowLayout historyFlow, ImageView cancelIcon, ImageView cleanIcon, RecyclerView rvResult, TextView tvReset, TextView tvSearch, TextView searchViewInput, EditText editText) {
        this.rootView = rootView;
        this.historyFlow = historyFlow;
        this.cancelIcon = cancelIcon;
        this.cleanIcon = cleanIcon;
        this.rvResult = rvResult;
        this.tvReset = tvReset;
        this.tvSearch = tvSearch;
        this.editText = editText;
    }

    @Override
    public View a() {
        return rootView;
    }
}
