/*
 * Binds the anime processing screen: a FrameLayout root holding a cover image, a ProgressBar, an
 * ExoPlayer PlayerView and a tip text. bind, used by both inflate overloads, calls the private
 * constructor, which looks up each child by ID once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of res/layout/activity_processing_anime.xml (written by hand: the build runs no view-binding generator). */
public final class ActivityProcessingAnimeBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.ImageView ivCover;

    @NonNull
    public final android.widget.ProgressBar pbAnimeProcessing;

    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView pvPlayer;

    @NonNull
    public final android.widget.TextView tvTip;

    private ActivityProcessingAnimeBinding(@NonNull View root) {
        // Unlike the other root types in this package, the root here is a FrameLayout; any other
        // root type makes this cast throw ClassCastException.
        this.rootView = (android.widget.FrameLayout) root;
        this.ivCover = root.findViewById(R.id.iv_cover);
        this.pbAnimeProcessing = root.findViewById(R.id.pb_anime_processing);
        this.pvPlayer = root.findViewById(R.id.pv_player);
        this.tvTip = root.findViewById(R.id.tv_tip);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProcessingAnimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProcessingAnimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false gives the root params for that parent and
        // returns the root itself. Attaching then needs both attachToParent and a non-null parent.
        View root = inflater.inflate(R.layout.activity_processing_anime, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProcessingAnimeBinding bind(@NonNull View root) {
        return new ActivityProcessingAnimeBinding(root);
    }
}
