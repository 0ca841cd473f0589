/*
 * Gives typed access to the anime image-to-video layout under a LinearLayout root. Its children
 * are back, home and play images, a text view held as ivInpaint, an ExoPlayer PlayerView and a
 * RecyclerView. Both inflate overloads pass through bind, and bind only calls the private
 * constructor, where every child is looked up by ID once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of res/layout/activity_anime_image_to_video.xml (written by hand: the build runs no view-binding generator). */
public final class ActivityAnimeImageToVideoBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final android.widget.ImageView ivHome;

    @NonNull
    public final android.widget.TextView ivInpaint;

    @NonNull
    public final android.widget.ImageView ivPlay;

    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView playerView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ActivityAnimeImageToVideoBinding(@NonNull View root) {
        // The root must be a LinearLayout; any other type throws ClassCastException before the
        // children are fetched.
        this.rootView = (android.widget.LinearLayout) root;
        this.ivBack = root.findViewById(R.id.iv_back);
        this.ivHome = root.findViewById(R.id.iv_home);
        this.ivInpaint = root.findViewById(R.id.iv_inpaint);
        this.ivPlay = root.findViewById(R.id.iv_play);
        this.playerView = root.findViewById(R.id.player_view);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAnimeImageToVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAnimeImageToVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params, and attaching stays with the check below, so
        // the call returns the layout's own root. When parent is null, attachToParent has no
        // effect.
        View root = inflater.inflate(R.layout.activity_anime_image_to_video, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAnimeImageToVideoBinding bind(@NonNull View root) {
        return new ActivityAnimeImageToVideoBinding(root);
    }
}
