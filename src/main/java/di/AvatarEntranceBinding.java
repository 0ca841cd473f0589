/*
 * Binds the avatar_entrance layout: a LinearLayout root with back and header images, an ExoPlayer
 * PlayerView with a placeholder view, an introduction ConstraintLayout and two text views. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up each child by id
 * through AvatarRequiredView.find and hands the results to the private constructor. Callers reach
 * the views through the public final fields.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout avatar_entrance. */
public final class AvatarEntranceBinding implements ViewBinding {
    /**
     * Stays private and is read only through getRoot, which returns it typed as the layout's
     * LinearLayout.
     */
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivHeader;
    public final com.google.android.exoplayer2.ui.PlayerView playerView;
    public final android.view.View videoPlaceholder;
    public final androidx.constraintlayout.widget.ConstraintLayout cslIntroduce;
    public final android.widget.TextView tvSeeOrder;
    public final android.widget.TextView tvGenerate;

    private AvatarEntranceBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivBack, android.widget.ImageView ivHeader, com.google.android.exoplayer2.ui.PlayerView playerView, android.view.View videoPlaceholder, androidx.constraintlayout.widget.ConstraintLayout cslIntroduce, android.widget.TextView tvSeeOrder, android.widget.TextView tvGenerate) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivHeader = ivHeader;
        this.playerView = playerView;
        this.videoPlaceholder = videoPlaceholder;
        this.cslIntroduce = cslIntroduce;
        this.tvSeeOrder = tvSeeOrder;
        this.tvGenerate = tvGenerate;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static AvatarEntranceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AvatarEntranceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; the next line attaches instead, so
        // attachToParent true needs a non-null parent. A non-null parent still lets the inflater
        // make layout params for the root.
        View root = inflater.inflate(R.layout.avatar_entrance, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static AvatarEntranceBinding bind(View root) {
        // The cast needs the layout's root to be a LinearLayout, or it throws ClassCastException.
        // The type argument on each find call sets the view type returned for that id, in the same
        // order as the constructor's parameters.
        return new AvatarEntranceBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_back), AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_header), AvatarRequiredView.<com.google.android.exoplayer2.ui.PlayerView>find(root, R.id.player_view), AvatarRequiredView.<android.view.View>find(root, R.id.video_placeholder), AvatarRequiredView.<androidx.constraintlayout.widget.ConstraintLayout>find(root, R.id.csl_introduce), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_see_order), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_generate));
    }
}
