package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * a() returns rootView.
 */
public final class PlayerBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final AspectRatioFrameLayout aspectRatio;
    public final ConstraintLayout titleLayout;
    public final ImageView ivBack;
    public final AppCompatImageView ivUser;
    public final ImageView pvImage;
    public final PlayerView pvVideo;
    public final TextView tvDesc;
    public final TextView tvTitle;

    /**
     * contentLayout, coverCardView and tvUser are not stored, but titleLayout is. rootView,
     * contentLayout and titleLayout are all ConstraintLayout, so their order is unchecked.
     */
    public PlayerBinding(ConstraintLayout rootView, AspectRatioFrameLayout aspectRatio, ConstraintLayout contentLayout, ConstraintLayout titleLayout, CardView coverCardView, ImageView ivBack, AppCompatImageView ivUser, ImageView pvImage, PlayerView pvVideo, TextView tvDesc, TextView tvTitle, TextView tvUser) {
        this.rootView = rootView;
        this.aspectRatio = aspectRatio;
        this.titleLayout = titleLayout;
        this.ivBack = ivBack;
        this.ivUser = ivUser;
        this.pvImage = pvImage;
        this.pvVideo = pvVideo;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    public View a() {
        return rootView;
    }
}
