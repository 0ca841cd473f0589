package app.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.tallerex.kepai.customviews.ActionView;

/**
 * Holds the views of one layout. a() returns the rootView given to the constructor.
 */
public final class VideoPreviewBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final ActionView actionView;
    public final AspectRatioFrameLayout aspectRatioFrameLayout;
    public final ConstraintLayout constraintLayout1;
    public final ImageView fixedMediaGuide;
    public final AppCompatImageView ivHead;
    public final RecyclerView rvList;
    public final TextureView textureView;
    public final TextView tvTitle;

    /**
     * gestureLayout, tvAuthor and needMediaGuide are accepted but not kept. rootView,
     * gestureLayout and constraintLayout1 are all ConstraintLayout, so a swap still compiles and
     * callers must keep this order.
     */
    public VideoPreviewBinding(ConstraintLayout rootView, ActionView actionView, AspectRatioFrameLayout aspectRatioFrameLayout, ConstraintLayout gestureLayout, ConstraintLayout constraintLayout1, ImageView fixedMediaGuide, AppCompatImageView ivHead, RecyclerView rvList, TextureView textureView, TextView tvTitle, TextView tvAuthor, ImageView needMediaGuide) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.aspectRatioFrameLayout = aspectRatioFrameLayout;
        this.constraintLayout1 = constraintLayout1;
        this.fixedMediaGuide = fixedMediaGuide;
        this.ivHead = ivHead;
        this.rvList = rvList;
        this.textureView = textureView;
        this.tvTitle = tvTitle;
    }

    @Override
    public View a() {
        return rootView;
    }
}
