/*
 * Binds the overseas purchase layout: a ConstraintLayout root with a badge and three text views.
 * bind looks up each child in turn and stops at the first missing one with a NullPointerException
 * naming that id's resource name. Only then does it build the binding through the private
 * constructor, and both inflate overloads end in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/view_purchase_oversea.xml (written as the ViewBinding generator would). */
public final class PurchaseOverSeaBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final TextView badge;
    @NonNull public final TextView titleText;
    @NonNull public final TextView symbolText;
    @NonNull public final TextView priceText;

    /**
     * Receives views that bind has already checked for null, so it only stores them. The fields
     * are final, so a binding always points at the same views.
     */
    private PurchaseOverSeaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge, @NonNull TextView titleText, @NonNull TextView symbolText, @NonNull TextView priceText) {
        this.rootView = rootView;
        this.badge = badge;
        this.titleText = titleText;
        this.symbolText = symbolText;
        this.priceText = priceText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PurchaseOverSeaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PurchaseOverSeaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the parent supply LayoutParams for the
        // root; adding it is left to the next line.
        View root = inflater.inflate(R.layout.view_purchase_oversea, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static PurchaseOverSeaBinding bind(@NonNull View rootView) {
        // View.findViewById also matches the root itself, unlike the
        // ViewBindings.findChildViewById lookups in the account and phone-binding screens. For
        // example, if title_text is absent, badge is found, the exception names title_text, and
        // the last two ids are never searched.
        TextView badge = rootView.findViewById(R.id.badge);
        if (badge == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.badge));
        TextView titleText = rootView.findViewById(R.id.title_text);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_text));
        TextView symbolText = rootView.findViewById(R.id.symbol_text);
        if (symbolText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.symbol_text));
        TextView priceText = rootView.findViewById(R.id.price_text);
        if (priceText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.price_text));
        // The cast comes after every lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException only once all four children have been found.
        return new PurchaseOverSeaBinding((ConstraintLayout) rootView, badge, titleText, symbolText, priceText);
    }
}
