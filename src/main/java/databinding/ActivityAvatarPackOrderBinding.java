/*
 * Binds the avatar pack order layout: under a LinearLayout root, a back image, a title, the orders
 * RecyclerView and the llNext row. Both inflate overloads end in bind. bind resolves the four
 * children through AvatarRequiredView.find and keeps them in final fields for the binding's life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout activity_avatar_pack_order. */
public final class ActivityAvatarPackOrderBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvTitle;
    public final androidx.recyclerview.widget.RecyclerView rvOrders;
    public final android.widget.LinearLayout llNext;

    private ActivityAvatarPackOrderBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivBack, android.widget.TextView tvTitle, androidx.recyclerview.widget.RecyclerView rvOrders, android.widget.LinearLayout llNext) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.rvOrders = rvOrders;
        this.llNext = llNext;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAvatarPackOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAvatarPackOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root that parent's layout
        // params while returning the root itself for bind.
        View root = inflater.inflate(R.layout.activity_avatar_pack_order, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityAvatarPackOrderBinding bind(View root) {
        // The cast to LinearLayout runs first, as Java evaluates arguments left to right, and the
        // lookups follow in field order. Each type argument sets the type that find returns for
        // its ID.
        return new ActivityAvatarPackOrderBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_back), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_title), AvatarRequiredView.<androidx.recyclerview.widget.RecyclerView>find(root, R.id.rv_orders), AvatarRequiredView.<android.widget.LinearLayout>find(root, R.id.ll_next));
    }
}
