/*
 * Binds the children of the view_purchase_avatar layout. There is no inflate method, so the only
 * way to get a binding is bind on an existing view, and the root is kept as a plain View rather
 * than a specific layout class. Every child is fetched through AvatarRequiredView.find, so a
 * missing one throws with its resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of the merged layout view_purchase_avatar. */
public final class AvatarPurchaseBinding implements ViewBinding {
    private final android.view.View rootView;
    public final android.view.View background;
    public final android.view.View selectedView;
    public final android.widget.TextView titleText;
    public final android.widget.TextView symbolText;
    public final android.widget.TextView priceText;
    public final android.widget.TextView originPriceText;
    public final android.widget.TextView badge;
    /** the price text under the name the purchase screen reads */
    public final android.widget.TextView tvPrice;

    /**
     * tvPrice has no parameter of its own: the constructor fills it from priceText.
     */
    private AvatarPurchaseBinding(android.view.View rootView, android.view.View background, android.view.View selectedView, android.widget.TextView titleText, android.widget.TextView symbolText, android.widget.TextView priceText, android.widget.TextView originPriceText, android.widget.TextView badge) {
        this.rootView = rootView;
        this.background = background;
        this.selectedView = selectedView;
        this.titleText = titleText;
        this.symbolText = symbolText;
        this.priceText = priceText;
        this.originPriceText = originPriceText;
        this.badge = badge;
        // Both fields now hold the same TextView object, so text set through either one shows in
        // that single view.
        this.tvPrice = priceText;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }

    public static AvatarPurchaseBinding bind(View root) {
        // Arguments are evaluated left to right, so the lookups run in parameter order and stop at
        // the first absent id. The cast of root to View cannot fail, because root is already a
        // View.
        return new AvatarPurchaseBinding((android.view.View) root, AvatarRequiredView.<android.view.View>find(root, R.id.background), AvatarRequiredView.<android.view.View>find(root, R.id.selected_view), AvatarRequiredView.<android.widget.TextView>find(root, R.id.title_text), AvatarRequiredView.<android.widget.TextView>find(root, R.id.symbol_text), AvatarRequiredView.<android.widget.TextView>find(root, R.id.price_text), AvatarRequiredView.<android.widget.TextView>find(root, R.id.origin_price_text), AvatarRequiredView.<android.widget.TextView>find(root, R.id.badge));
    }
}
