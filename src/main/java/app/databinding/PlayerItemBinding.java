/*
 * Binds a video player list item. The constructor stores the player frame, a card, the download
 * progress and download views, three image views, an SVGA animation view, an ExoPlayer PlayerView,
 * a SeekView and a title, each under its own parameter name. getRoot returns the ConstraintLayout
 * root, and every field is final and set once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tallerex.kepai.customviews.DownloadProgressView;
import com.tallerex.kepai.customviews.DownloadView;
import com.tallerex.kepai.customviews.SeekView;

/**
 * ViewBinding implementation.
 */
public final class PlayerItemBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * playerFrame is an ExoPlayer AspectRatioFrameLayout, which sizes its content to a set aspect
     * ratio.
     */
    @NonNull public final AspectRatioFrameLayout playerFrame;

    @NonNull public final CardView card;

    @NonNull public final DownloadProgressView downloadProgress;

    @NonNull public final DownloadView download;

    @NonNull public final ImageView cover;

    @NonNull public final ImageView icon;

    @NonNull public final ImageView image;

    @NonNull public final SVGAImageView svg;

    @NonNull public final PlayerView player;

    @NonNull public final SeekView seekView;

    @NonNull public final TextView title;

    /**
     * card and cardView are both CardView, and only the first one, card, is stored, so their order
     * decides which card the field names. cover, icon and image are all ImageView and are assigned
     * by position.
     */
    public PlayerItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull AspectRatioFrameLayout playerFrame, @NonNull CardView card,
            @NonNull DownloadProgressView downloadProgress, @NonNull DownloadView download,
            @NonNull CardView cardView, @NonNull ImageView cover, @NonNull ImageView icon,
            @NonNull ImageView image, @NonNull SVGAImageView svg, @NonNull PlayerView player,
            @NonNull SeekView seekView, @NonNull TextView title) {
        this.rootView = rootView;
        this.playerFrame = playerFrame;
        this.card = card;
        this.downloadProgress = downloadProgress;
        this.download = download;
        this.cover = cover;
        this.icon = icon;
        this.image = image;
        this.svg = svg;
        this.player = player;
        this.seekView = seekView;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
