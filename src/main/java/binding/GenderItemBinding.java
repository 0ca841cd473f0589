/*
 * Holds typed references to the item_gender layout's FrameLayout root, its ConstraintLayout
 * container and its label. GenderBinding builds three of these, one per gender choice, through
 * bind rather than inflate.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout item_gender. */
public final class GenderItemBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;
    public final androidx.constraintlayout.widget.ConstraintLayout cslContainer;
    public final android.widget.TextView tvLabel;

    private GenderItemBinding(android.widget.FrameLayout rootView, androidx.constraintlayout.widget.ConstraintLayout cslContainer, android.widget.TextView tvLabel) {
        this.rootView = rootView;
        this.cslContainer = cslContainer;
        this.tvLabel = tvLabel;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static GenderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GenderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is only touched when attachToParent is true, so the single-argument inflate can
        // pass null.
        View root = inflater.inflate(R.layout.item_gender, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static GenderItemBinding bind(View root) {
        // Casts root to FrameLayout, so every view passed here must be an item_gender root.
        return new GenderItemBinding((android.widget.FrameLayout) root, AvatarRequiredView.<androidx.constraintlayout.widget.ConstraintLayout>find(root, R.id.csl_container), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_label));
    }
}
