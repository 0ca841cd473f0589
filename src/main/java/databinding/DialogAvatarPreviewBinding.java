/*
 * Binds dialog_avatar_preview, a LinearLayout holding two ImageViews and a TextView. The inflate
 * overloads create the tree and call bind. bind fetches each child through
 * AvatarRequiredView.find, and a missing id stops binding with an exception that names the
 * resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout dialog_avatar_preview. */
public final class DialogAvatarPreviewBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivClose;
    public final android.widget.ImageView ivImage;
    public final android.widget.TextView tvSave;

    private DialogAvatarPreviewBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivClose, android.widget.ImageView ivImage, android.widget.TextView tvSave) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivImage = ivImage;
        this.tvSave = tvSave;
    }

    /**
     * The LinearLayout return type narrows ViewBinding's View, so callers need no cast.
     */
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DialogAvatarPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogAvatarPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the layout root, the view that bind casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.dialog_avatar_preview, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static DialogAvatarPreviewBinding bind(View root) {
        // The root cast runs before the three lookups, which follow in argument order; a child of
        // the wrong class fails its cast to the parameter type.
        return new DialogAvatarPreviewBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_close), AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_image), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_save));
    }
}
