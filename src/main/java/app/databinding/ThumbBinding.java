package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ThumbBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView icon;
    public final TextView label;

    /**
     * Of eight arguments only rootView, coverCloseIcon (icon) and tvCropMediaPage (label) are kept.
     * coverCropImageView here is a plain ImageView.
     */
    public ThumbBinding(ConstraintLayout rootView, ConstraintLayout coverBrowsePage, ImageView coverCloseIcon, ImageView coverCropImageView, TextView tvCoverBrowsePage, TextView tvCropMediaPage, TextView tvComplete, TextView tvUseful) {
        this.rootView = rootView;
        this.icon = coverCloseIcon;
        this.label = tvCropMediaPage;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
