/*
 * Binds the avatar pack result layout. Its LinearLayout root holds a back image, a title, a
 * RecyclerView, the llNext row, and an edit-mode LinearLayout with cancel and save text views.
 * Every path ends in bind, which looks up the seven children through AvatarRequiredView.find in
 * field order. bind then passes them, with the cast root, to the private constructor, so the
 * fields are fixed once the binding exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout activity_avatar_pack_result. */
public final class ActivityAvatarPackResultBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvTitle;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout llNext;
    public final android.widget.LinearLayout llEditMode;
    public final android.widget.TextView tvCancelEdit;
    public final android.widget.TextView tvSaveEditMode;

    private ActivityAvatarPackResultBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivBack, android.widget.TextView tvTitle, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout llNext, android.widget.LinearLayout llEditMode, android.widget.TextView tvCancelEdit, android.widget.TextView tvSaveEditMode) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.recyclerView = recyclerView;
        this.llNext = llNext;
        this.llEditMode = llEditMode;
        this.tvCancelEdit = tvCancelEdit;
        this.tvSaveEditMode = tvSaveEditMode;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAvatarPackResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAvatarPackResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used for the root's layout params only. The inflater returns the layout
        // root, which is attached below on request and then bound.
        View root = inflater.inflate(R.layout.activity_avatar_pack_result, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityAvatarPackResultBinding bind(View root) {
        // The root is cast to LinearLayout before any lookup, since arguments are evaluated left
        // to right, and a root of another type throws ClassCastException. The explicit type
        // arguments choose each child's view type.
        return new ActivityAvatarPackResultBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_back), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_title), AvatarRequiredView.<androidx.recyclerview.widget.RecyclerView>find(root, R.id.recycler_view), AvatarRequiredView.<android.widget.LinearLayout>find(root, R.id.ll_next), AvatarRequiredView.<android.widget.LinearLayout>find(root, R.id.ll_edit_mode), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_cancel_edit), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_save_edit_mode));
    }
}
