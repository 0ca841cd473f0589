package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class DetailBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * first is a View and second is a ConstraintLayout. subTitle, txtOne and txtTwo are TextViews
     * bound purely by constructor order.
     */
    @NonNull public final View first;

    @NonNull public final ConstraintLayout second;

    @NonNull public final TextView subTitle;

    @NonNull public final TextView txtOne;

    @NonNull public final TextView txtTwo;

    /**
     * third and four come between subTitle and txtOne.
     */
    public DetailBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull View first, @NonNull ConstraintLayout second, @NonNull TextView subTitle,
            @NonNull View third, @NonNull View four, @NonNull TextView txtOne,
            @NonNull TextView txtTwo) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
        this.subTitle = subTitle;
        this.txtOne = txtOne;
        this.txtTwo = txtTwo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
