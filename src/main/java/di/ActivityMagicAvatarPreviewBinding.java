/*
 * Binds the magic avatar preview screen: a LinearLayout root, a back image, and two pairs of a
 * label and an image, held under the hq and poor names. bind casts the root and fetches each child
 * through AvatarRequiredView.find with an explicit type argument. The children are fetched in the
 * order the constructor takes them, and both inflate overloads end in bind.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout activity_magic_avatar_preview. */
public final class ActivityMagicAvatarPreviewBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvHqLabel;
    public final android.widget.ImageView ivHq;
    public final android.widget.TextView tvPoorLabel;
    public final android.widget.ImageView ivPoor;

    /**
     * Only stores what bind resolved. The fields are final and carry no nullability annotations,
     * unlike the other bindings in this package.
     */
    private ActivityMagicAvatarPreviewBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivBack, android.widget.TextView tvHqLabel, android.widget.ImageView ivHq, android.widget.TextView tvPoorLabel, android.widget.ImageView ivPoor) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvHqLabel = tvHqLabel;
        this.ivHq = ivHq;
        this.tvPoorLabel = tvPoorLabel;
        this.ivPoor = ivPoor;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMagicAvatarPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMagicAvatarPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root takes LayoutParams from parent without being attached; the explicit addView
        // below is the only attach step.
        View root = inflater.inflate(R.layout.activity_magic_avatar_preview, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityMagicAvatarPreviewBinding bind(View root) {
        // Java evaluates the cast and the five find calls left to right before the constructor
        // runs. If any of them throws, no binding is built, and the lookups after it are skipped.
        return new ActivityMagicAvatarPreviewBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_back), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_hq_label), AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_hq), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_poor_label), AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_poor));
    }
}
