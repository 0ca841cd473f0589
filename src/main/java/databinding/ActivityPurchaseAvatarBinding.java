/*
 * Gives typed access to the nine child views of the activity_purchase_avatar layout and its
 * LinearLayout root. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each child through AvatarRequiredView.find and hands them all to the private
 * constructor. A missing child stops bind with an exception that names its resource, so a binding
 * object exists only with every field filled.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout activity_purchase_avatar. */
public final class ActivityPurchaseAvatarBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvTitle;
    public final android.widget.ImageView ivBg;
    public final android.widget.TextView tvDesc;
    public final com.youth.banner.Banner banner;
    public final android.widget.TextView tvVip;
    public final com.tallerex.kepai.customviews.AvatarPurchaseView unlockAll;
    public final com.tallerex.kepai.customviews.AvatarPurchaseView unlockSingle;
    public final android.widget.TextView checkResult;

    /**
     * Private, so bind is the only way to build one; the parameters follow the order of the
     * fields.
     */
    private ActivityPurchaseAvatarBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivBack, android.widget.TextView tvTitle, android.widget.ImageView ivBg, android.widget.TextView tvDesc, com.youth.banner.Banner banner, android.widget.TextView tvVip, com.tallerex.kepai.customviews.AvatarPurchaseView unlockAll, com.tallerex.kepai.customviews.AvatarPurchaseView unlockSingle, android.widget.TextView checkResult) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.ivBg = ivBg;
        this.tvDesc = tvDesc;
        this.banner = banner;
        this.tvVip = tvVip;
        this.unlockAll = unlockAll;
        this.unlockSingle = unlockSingle;
        this.checkResult = checkResult;
    }

    /**
     * Returns LinearLayout rather than View, which narrows the ViewBinding return type so callers
     * need no cast.
     */
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPurchaseAvatarBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater has nothing to derive the root's layout params from, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ActivityPurchaseAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // and that root is the view bind casts to LinearLayout; attaching is then done by hand on
        // the next line.
        View root = inflater.inflate(R.layout.activity_purchase_avatar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityPurchaseAvatarBinding bind(View root) {
        // Arguments are evaluated left to right, so the root cast runs first and the lookups
        // follow in field order. The first absent id throws, and a view of the wrong class fails
        // its cast to the parameter type here with a ClassCastException.
        return new ActivityPurchaseAvatarBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_back), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_title), AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_bg), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_desc), AvatarRequiredView.<com.youth.banner.Banner>find(root, R.id.banner), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_vip), AvatarRequiredView.<com.tallerex.kepai.customviews.AvatarPurchaseView>find(root, R.id.unlock_all), AvatarRequiredView.<com.tallerex.kepai.customviews.AvatarPurchaseView>find(root, R.id.unlock_single), AvatarRequiredView.<android.widget.TextView>find(root, R.id.check_result));
    }
}
