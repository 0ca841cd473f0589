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
     * mask comes from editNickName, content from view1, tvWxPay from callBack and tvZfbPay from
     * editEmail.
     */
    @NonNull public final View mask;

    @NonNull public final ConstraintLayout content;

    @NonNull public final TextView tvWxPay;

    @NonNull public final TextView tvZfbPay;

    /**
     * bottomButton, callBack and editEmail are all TextView, so their order decides which views
     * tvWxPay and tvZfbPay name.
     */
    public NestedBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull View editNickName, @NonNull ConstraintLayout view1, @NonNull View four,
            @NonNull View three, @NonNull TextView bottomButton, @NonNull TextView callBack,
            @NonNull TextView editEmail) {
        this.rootView = rootView;
        this.mask = editNickName;
        this.content = view1;
        this.tvWxPay = callBack;
        this.tvZfbPay = editEmail;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
