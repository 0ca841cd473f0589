package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class NestedBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * first comes from editNickName, second from view1, txtOne from callBack and txtTwo from
     * editEmail.
     */
    @NonNull public final View first;

    @NonNull public final ConstraintLayout second;

    @NonNull public final TextView txtOne;

    @NonNull public final TextView txtTwo;

    /**
     * bottomButton, callBack and editEmail are all TextView, so their order decides which views
     * txtOne and txtTwo name.
     */
    public NestedBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull View editNickName, @NonNull ConstraintLayout view1, @NonNull View four,
            @NonNull View three, @NonNull TextView bottomButton, @NonNull TextView callBack,
            @NonNull TextView editEmail) {
        this.rootView = rootView;
        this.first = editNickName;
        this.second = view1;
        this.txtOne = callBack;
        this.txtTwo = editEmail;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
