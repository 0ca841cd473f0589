/*
 * Binds dialog_suggest: a LinearLayout root with one ImageView and four TextViews. bind fetches
 * each child in field order and throws on the first one missing, then the private constructor
 * stores them. The inflate overloads create the view tree and delegate to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/dialog_suggest.xml (written as the ViewBinding generator would). */
public final class DialogSuggestBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView ivClose;
    @NonNull public final TextView tvOffer;
    @NonNull public final TextView tvPrice;
    @NonNull public final TextView tvExpired;
    @NonNull public final TextView ivPurchase;

    /**
     * Private, so bind is the only caller, and it passes only views that passed its null checks.
     */
    private DialogSuggestBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvOffer, @NonNull TextView tvPrice, @NonNull TextView tvExpired, @NonNull TextView ivPurchase) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvOffer = tvOffer;
        this.tvPrice = tvPrice;
        this.tvExpired = tvExpired;
        this.ivPurchase = ivPurchase;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSuggestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes the inflater return the layout root rather than the parent; the
        // optional attach follows.
        View root = inflater.inflate(R.layout.dialog_suggest, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogSuggestBinding bind(@NonNull View rootView) {
        // findViewById is generic, so each result is cast to the type of its local variable, and a
        // view of another class throws ClassCastException at that assignment.
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        if (ivClose == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_close));
        TextView tvOffer = rootView.findViewById(R.id.tv_offer);
        if (tvOffer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_offer));
        TextView tvPrice = rootView.findViewById(R.id.tv_price);
        if (tvPrice == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_price));
        TextView tvExpired = rootView.findViewById(R.id.tv_expired);
        if (tvExpired == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_expired));
        // The view with this id must be a TextView or a subclass of one, or the cast on this
        // assignment fails.
        TextView ivPurchase = rootView.findViewById(R.id.iv_purchase);
        if (ivPurchase == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_purchase));
        // Reached only when all five lookups have returned views; the root cast comes last.
        return new DialogSuggestBinding((LinearLayout) rootView, ivClose, tvOffer, tvPrice, tvExpired, ivPurchase);
    }
}
