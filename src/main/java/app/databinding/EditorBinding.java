package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps every constructor argument as a field. a() returns rootView.
 */
public final class EditorBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivPublish;
    public final RecyclerView rvDraft;
    public final TextView tvFollow;
    public final TextView tvLike;
    public final EditText xmxInputText;

    /**
     * ivBack/ivPublish and tvFollow/tvLike share types, so swapped arguments compile without
     * error.
     */
    public EditorBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivPublish, RecyclerView rvDraft, TextView tvFollow, TextView tvLike, EditText xmxInputText) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivPublish = ivPublish;
        this.rvDraft = rvDraft;
        this.tvFollow = tvFollow;
        this.tvLike = tvLike;
        this.xmxInputText = xmxInputText;
    }

    @Override
    public View a() {
        return rootView;
    }
}
