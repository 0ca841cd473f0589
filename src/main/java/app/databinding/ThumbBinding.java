package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ThumbBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final ImageView coverCloseIcon;
    public final TextView tvCropMediaPage;

    /**
     * Of eight arguments only rootView, coverCloseIcon and tvCropMediaPage are kept.
     * coverCropImageView here is a plain ImageView.
     */
    public ThumbBinding(ConstraintLayout rootView, ConstraintLayout coverBrowsePage, ImageView coverCloseIcon, ImageView coverCropImageView, TextView tvCoverBrowsePage, TextView tvCropMediaPage, TextView tvComplete, TextView tvUseful) {
        this.rootView = rootView;
        this.coverCloseIcon = coverCloseIcon;
        this.tvCropMediaPage = tvCropMediaPage;
    }

    @Override
    public View a() {
        return rootView;
    }
}
