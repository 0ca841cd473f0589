/*
 * Binds a ConstraintLayout layout and keeps five of its children as fields: a plain View, a nested
 * ConstraintLayout and three TextViews. getRoot returns the root that was passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class ContentBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final View first;

    @NonNull public final ConstraintLayout second;

    @NonNull public final TextView subTitle;

    @NonNull public final TextView txtTitle;

    @NonNull public final TextView txtTitleGo;

    /**
     * subTitle, txtTitle and txtTitleGo are all TextView, so argument position alone decides which
     * field each one lands in.
     */
    public ContentBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull View first, @NonNull ConstraintLayout second, @NonNull TextView subTitle,
            @NonNull View third, @NonNull View four, @NonNull TextView txtTitle,
            @NonNull TextView txtTitleGo) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
        this.subTitle = subTitle;
        this.txtTitle = txtTitle;
        this.txtTitleGo = txtTitleGo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
