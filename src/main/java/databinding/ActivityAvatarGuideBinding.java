/*
 * Binds the avatar guide layout: a LinearLayout root with a back image and an ExoPlayer
 * PlayerView. Each inflate overload inflates the layout and passes its root to bind. bind fetches
 * both children through AvatarRequiredView.find and hands them to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout activity_avatar_guide. */
public final class ActivityAvatarGuideBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivBack;
    public final com.google.android.exoplayer2.ui.PlayerView playerView;

    private ActivityAvatarGuideBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivBack, com.google.android.exoplayer2.ui.PlayerView playerView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.playerView = playerView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAvatarGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAvatarGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is a separate step, so the layout
        // root, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.activity_avatar_guide, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityAvatarGuideBinding bind(View root) {
        // Arguments are evaluated left to right, so the LinearLayout cast is checked before either
        // lookup. The explicit type arguments fix the view type that find returns.
        return new ActivityAvatarGuideBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_back), AvatarRequiredView.<com.google.android.exoplayer2.ui.PlayerView>find(root, R.id.player_view));
    }
}
