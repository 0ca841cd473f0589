/*
 * Gives typed access to the four child views of the activity_single_avatar_purchase layout and its
 * LinearLayout root. The inflate overloads build the tree and delegate to bind. bind fetches each
 * child by id through AvatarRequiredView.find and stops at the first one missing, so the private
 * constructor only ever receives views that exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout activity_single_avatar_purchase. */
public final class ActivitySingleAvatarPurchaseBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvStyleName;
    public final androidx.recyclerview.widget.RecyclerView rvStyles;
    public final com.tallerex.kepai.customviews.AvatarPurchaseView unlockSingle;

    private ActivitySingleAvatarPurchaseBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivBack, android.widget.TextView tvStyleName, androidx.recyclerview.widget.RecyclerView rvStyles, com.tallerex.kepai.customviews.AvatarPurchaseView unlockSingle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvStyleName = tvStyleName;
        this.rvStyles = rvStyles;
        this.unlockSingle = unlockSingle;
    }

    /**
     * The LinearLayout return type narrows ViewBinding's View, so callers need no cast.
     */
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySingleAvatarPurchaseBinding inflate(LayoutInflater inflater) {
        // Single-argument form: no parent is given, so nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ActivitySingleAvatarPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the root take layout params from it, while keeping attach false
        // makes the returned view the layout root and not the parent.
        View root = inflater.inflate(R.layout.activity_single_avatar_purchase, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivitySingleAvatarPurchaseBinding bind(View root) {
        // The root must be a LinearLayout, or the cast throws before any lookup; the lookups then
        // run in field order.
        return new ActivitySingleAvatarPurchaseBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_back), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_style_name), AvatarRequiredView.<androidx.recyclerview.widget.RecyclerView>find(root, R.id.rv_styles), AvatarRequiredView.<com.tallerex.kepai.customviews.AvatarPurchaseView>find(root, R.id.unlock_single));
    }
}
