/*
 * Binds the music row layout: a ConstraintLayout root with control and cover images, duration,
 * name and try labels, and a background view. inflate inflates against the parent without
 * attaching, adds the row itself when asked, and hands it to bind. bind resolves each child
 * through RequiredViews.find, so the first missing id throws with its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/**
 * ViewBinding implementation for item_music_info.
 */
public final class ItemMusicInfoBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootView;

    @NonNull public final ImageView ivMusicControl;

    @NonNull public final ImageView ivMusicCover;

    @NonNull public final TextView tvMusicDuration;

    @NonNull public final TextView tvMusicName;

    @NonNull public final TextView tvTry;

    @NonNull public final View viewBg;

    /**
     * Public, so a caller holding the views already can build the binding without any id lookups.
     */
    public ItemMusicInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMusicControl,
            @NonNull ImageView ivMusicCover, @NonNull TextView tvMusicDuration,
            @NonNull TextView tvMusicName, @NonNull TextView tvTry, @NonNull View viewBg) {
        this.rootView = rootView;
        this.ivMusicControl = ivMusicControl;
        this.ivMusicCover = ivMusicCover;
        this.tvMusicDuration = tvMusicDuration;
        this.tvMusicName = tvMusicName;
        this.tvTry = tvTry;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMusicInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_music_info, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMusicInfoBinding bind(@NonNull View rootView) {
        // Java evaluates the arguments left to right. The root cast comes first, so a root of
        // another type throws before any lookup, and the lookups then run in this order, so the
        // first absent id listed is the one reported.
        return new ItemMusicInfoBinding((ConstraintLayout) rootView,
                RequiredViews.find(rootView, R.id.iv_music_control),
                RequiredViews.find(rootView, R.id.iv_music_cover),
                RequiredViews.find(rootView, R.id.tv_music_duration),
                RequiredViews.find(rootView, R.id.tv_music_name),
                RequiredViews.find(rootView, R.id.tv_try),
                RequiredViews.find(rootView, R.id.view_bg));
    }
}
