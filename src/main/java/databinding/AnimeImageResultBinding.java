/*
 * Maps the anime_image_result layout, rooted in a LinearLayout, to typed fields, including two
 * nested share-bar bindings. Both inflate overloads pass the new root to bind, which calls the
 * private constructor where all lookups run. bottomShare and bottomShareChina wrap the views found
 * under their ids in AnimeShareBinding and AnimeShareChinaBinding. The bind of each of those casts
 * its view to LinearLayout and reads the buttons inside it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of res/layout/anime_image_result.xml (written by hand: the build runs no view-binding generator). */
public final class AnimeImageResultBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * A FrameLayout with an id of its own, distinct from bottom_share_china, which is the view the
     * nested bottomShareChina binding wraps.
     */
    @NonNull
    public final android.widget.FrameLayout bottomShareChinaRoot;

    @NonNull
    public final com.google.android.exoplayer2.ui.AspectRatioFrameLayout imageContainer;

    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final android.widget.ImageView ivHome;

    @NonNull
    public final android.widget.ImageView ivImage;

    @NonNull
    public final android.widget.TextView ivInpaint;

    @NonNull
    public final android.widget.LinearLayout llEdit;

    @NonNull
    public final android.widget.LinearLayout llVideo;

    @NonNull
    public final AnimeShareBinding bottomShare;

    @NonNull
    public final AnimeShareChinaBinding bottomShareChina;

    private AnimeImageResultBinding(@NonNull View root) {
        // The root cast runs first, so a non-LinearLayout root throws before any child is looked
        // up.
        this.rootView = (android.widget.LinearLayout) root;
        this.bottomShareChinaRoot = root.findViewById(R.id.bottom_share_china_root);
        this.imageContainer = root.findViewById(R.id.image_container);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.ivHome = root.findViewById(R.id.iv_home);
        this.ivImage = root.findViewById(R.id.iv_image);
        this.ivInpaint = root.findViewById(R.id.iv_inpaint);
        this.llEdit = root.findViewById(R.id.ll_edit);
        this.llVideo = root.findViewById(R.id.ll_video);
        // The nested bind casts this view to LinearLayout and reads five TextViews under it, so
        // the view with this id must be a LinearLayout.
        this.bottomShare = AnimeShareBinding.bind(root.findViewById(R.id.bottom_share));
        // Same for the other share bar, whose binding reads four TextViews, tvWeChat among them.
        this.bottomShareChina = AnimeShareChinaBinding.bind(root.findViewById(R.id.bottom_share_china));
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimeImageResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnimeImageResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.anime_image_result, parent, false);
        // The view is attached only when both conditions hold; with a null parent it stays
        // detached even if attachToParent is true.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimeImageResultBinding bind(@NonNull View root) {
        return new AnimeImageResultBinding(root);
    }
}
