/*
 * Binds a layout that exposes only its ConstraintLayout root and no child fields. The inflate
 * overloads build the tree and pass it to bind, whose only check is the cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/view_purchased_style4.xml (written as the ViewBinding generator would). */
public final class PurchaseStyle4Binding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    private PurchaseStyle4Binding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PurchaseStyle4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PurchaseStyle4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, supplies the root's LayoutParams; the root joins it only through the
        // explicit addView when attachToParent is true.
        View root = inflater.inflate(R.layout.view_purchased_style4, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static PurchaseStyle4Binding bind(@NonNull View rootView) {
        // Any View may be passed in, but one that is not a ConstraintLayout fails here with
        // ClassCastException, since nothing else is checked.
        return new PurchaseStyle4Binding((ConstraintLayout) rootView);
    }
}
