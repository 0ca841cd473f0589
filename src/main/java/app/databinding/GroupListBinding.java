package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.tallerex.kepai.customviews.CustomRecyclerView;

/**
 * ViewBinding implementation.
 */
public final class GroupListBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * empty and error are ConstraintLayout Group helpers. Changing a Group's visibility applies to
     * every view it references.
     */
    @NonNull public final Group empty;

    @NonNull public final TextView emptyTitle;

    @NonNull public final View emptyViewSecond;

    @NonNull public final Group error;

    @NonNull public final CustomRecyclerView recyclerView;

    @NonNull public final TextView textError;

    @NonNull public final TextView txtEmpty;

    @NonNull public final TextView txtLoading;

    /**
     * emptyTitle, textError, txtEmpty and txtLoading are all TextView, so argument order alone
     * decides which text each field names.
     */
    public GroupListBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull View view, @NonNull Group empty, @NonNull LinearLayout emptyErrorContainer,
            @NonNull TextView emptyTitle, @NonNull View emptyViewSecond, @NonNull Group error,
            @NonNull CustomRecyclerView recyclerView, @NonNull TextView textError,
            @NonNull TextView txtEmpty, @NonNull TextView txtLoading) {
        this.rootView = rootView;
        this.empty = empty;
        this.emptyTitle = emptyTitle;
        this.emptyViewSecond = emptyViewSecond;
        this.error = error;
        this.recyclerView = recyclerView;
        this.textError = textError;
        this.txtEmpty = txtEmpty;
        this.txtLoading = txtLoading;
    }

    /**
     * Returns the root given to the constructor.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
