/*
 * Binds the fragment_my_works layout. inflate inflates it, optionally adds it to the parent, and
 * calls bind. bind looks up ten children one at a time with ViewBindings.findChildViewById and
 * builds the binding only when all ten are found; otherwise it throws. The constructor stores the
 * children under new names: for example, the group_delete Group becomes groupPrimary and tv_manage
 * becomes titleText.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.weshot.cn.R;

import com.tallerex.kepai.customviews.CustomRecyclerView;

/**
 * ViewBinding implementation.
 */
public final class GroupListBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * groupPrimary and groupSecondary are ConstraintLayout Group helpers. Changing a Group's
     * visibility applies to every view it references.
     */
    @NonNull public final Group groupPrimary;

    @NonNull public final TextView emptyText;

    @NonNull public final View divider;

    @NonNull public final Group groupSecondary;

    @NonNull public final CustomRecyclerView recycler;

    @NonNull public final TextView footerText;

    @NonNull public final TextView statusText;

    @NonNull public final TextView titleText;

    /**
     * The mapping from bind is: group_delete to groupPrimary, tv_cancel_delete to emptyText,
     * view_divider to divider, group_manage to groupSecondary, rv_list to recycler,
     * tv_confirm_delete to footerText, tv_empty to statusText and tv_manage to titleText.
     */
    public GroupListBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull View view, @NonNull Group empty, @NonNull LinearLayout emptyErrorContainer,
            @NonNull TextView emptyTitle, @NonNull View emptyViewSecond, @NonNull Group error,
            @NonNull CustomRecyclerView recyclerView, @NonNull TextView textError,
            @NonNull TextView txtEmpty, @NonNull TextView txtLoading) {
        this.rootView = rootView;
        this.groupPrimary = empty;
        this.emptyText = emptyTitle;
        this.divider = emptyViewSecond;
        this.groupSecondary = error;
        this.recycler = recyclerView;
        this.footerText = textError;
        this.statusText = txtEmpty;
        this.titleText = txtLoading;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false still builds the root's layout params from
        // parent, so width and height from the layout are kept even though the view is added
        // separately below.
        View root = inflater.inflate(R.layout.fragment_my_works, parent, false);
        // parent is required when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are looked up in constructor order; the id of the first missing one is reported.
     */
    @NonNull
    public static GroupListBinding bind(@NonNull View rootView) {
        // id is set to each view's id just before that view is looked up, so when a lookup returns
        // null the nesting falls through to the end with id still naming that view. For example,
        // if bg_delete and group_delete exist but ll_delete does not, id is R.id.ll_delete at the
        // throw.
        int id = R.id.bg_delete;
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view != null) {
            id = R.id.group_delete;
            Group empty = ViewBindings.findChildViewById(rootView, id);
            if (empty != null) {
                id = R.id.ll_delete;
                LinearLayout emptyErrorContainer = ViewBindings.findChildViewById(rootView, id);
                if (emptyErrorContainer != null) {
                    id = R.id.tv_cancel_delete;
                    TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
                    if (emptyTitle != null) {
                        id = R.id.view_divider;
                        View emptyViewSecond = ViewBindings.findChildViewById(rootView, id);
                        if (emptyViewSecond != null) {
                            id = R.id.group_manage;
                            Group error = ViewBindings.findChildViewById(rootView, id);
                            if (error != null) {
                                id = R.id.rv_list;
                                CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                if (recyclerView != null) {
                                    id = R.id.tv_confirm_delete;
                                    TextView textError = ViewBindings.findChildViewById(rootView, id);
                                    if (textError != null) {
                                        id = R.id.tv_empty;
                                        TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
                                        if (txtEmpty != null) {
                                            id = R.id.tv_manage;
                                            TextView txtLoading = ViewBindings.findChildViewById(rootView, id);
                                            if (txtLoading != null) {
                                                // This line is reached only when all ten lookups
                                                // returned non-null; the cast assumes the root is a
                                                // ConstraintLayout.
                                                return new GroupListBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                                                        view, empty, emptyErrorContainer, emptyTitle, emptyViewSecond, error,
                                                        recyclerView, textError, txtEmpty, txtLoading);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into a readable package:type/entry name for the
        // message, and it throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
