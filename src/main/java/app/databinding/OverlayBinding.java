package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Stores every argument. line is a bare View. a() returns rootView.
 */
public final class OverlayBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final ImageView cropCover;
    public final CardView cvContainer;
    public final AppCompatImageView ivImage;
    public final ImageView ivVideo;
    public final View line;
    public final AppCompatTextView tvTitle;

    /**
     * cropCover and ivVideo are both ImageView, so swapping them is not caught at compile time.
     */
    public OverlayBinding(ConstraintLayout rootView, ImageView cropCover, CardView cvContainer, AppCompatImageView ivImage, ImageView ivVideo, View line, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.cropCover = cropCover;
        this.cvContainer = cvContainer;
        this.ivImage = ivImage;
        this.ivVideo = ivVideo;
        this.line = line;
        this.tvTitle = tvTitle;
    }

    @Override
    public View a() {
        return rootView;
    }
}
