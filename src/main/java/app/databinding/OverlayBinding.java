package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Stores every argument. divider is a bare View. getRoot() returns rootView.
 */
public final class OverlayBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView icon;
    public final CardView cvHolder;
    public final AppCompatImageView avatar;
    public final ImageView badge;
    public final View divider;
    public final AppCompatTextView caption;

    /**
     * cropCover (check) and ivVideo (iv_vip) are both ImageView, so swapping them is not caught at
     * compile time.
     */
    public OverlayBinding(ConstraintLayout rootView, ImageView cropCover, CardView cvContainer, AppCompatImageView ivImage, ImageView ivVideo, View line, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.icon = cropCover;
        this.cvHolder = cvContainer;
        this.avatar = ivImage;
        this.badge = ivVideo;
        this.divider = line;
        this.caption = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
