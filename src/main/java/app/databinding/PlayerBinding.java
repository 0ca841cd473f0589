/*
 * Holds a media card whose video plays in an ExoPlayer PlayerView inside an
 * AspectRatioFrameLayout, storing each kept argument under a field name of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * getRoot() returns rootView.
 */
public final class PlayerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AspectRatioFrameLayout frame;
    public final ConstraintLayout container;
    public final ImageView imageView;
    public final AppCompatImageView avatarImage;
    public final ImageView coverImage;
    public final PlayerView playerView;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * contentLayout, coverCardView and tvUser are not stored, but titleLayout (container) is. rootView,
     * contentLayout and titleLayout are all ConstraintLayout, so their order is unchecked.
     */
    public PlayerBinding(ConstraintLayout rootView, AspectRatioFrameLayout aspectRatio, ConstraintLayout contentLayout, ConstraintLayout titleLayout, CardView coverCardView, ImageView ivBack, AppCompatImageView ivUser, ImageView pvImage, PlayerView pvVideo, TextView tvDesc, TextView tvTitle, TextView tvUser) {
        this.rootView = rootView;
        // frame is the aspectRatio argument, and container is titleLayout rather than
        // contentLayout.
        this.frame = aspectRatio;
        this.container = titleLayout;
        // imageView holds ivBack, avatarImage holds ivUser and coverImage holds pvImage.
        this.imageView = ivBack;
        this.avatarImage = ivUser;
        this.coverImage = pvImage;
        this.playerView = pvVideo;
        // titleText holds the tvDesc argument and subtitleText holds tvTitle, so the field names
        // do not follow the argument names.
        this.titleText = tvDesc;
        this.subtitleText = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
