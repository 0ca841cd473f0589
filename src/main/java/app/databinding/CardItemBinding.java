package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps rootView, cvImage and ivImage exactly as passed. getRoot() returns rootView.
 */
public final class CardItemBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final CardView cvImage;
    public final AppCompatImageView ivImage;
    // the avatar adapter's names for the same two views
    public final CardView cvHolder;
    public final AppCompatImageView imageView;

    public CardItemBinding(ConstraintLayout rootView, CardView cvImage, AppCompatImageView ivImage) {
        this.rootView = rootView;
        this.cvImage = cvImage;
        this.ivImage = ivImage;
        this.cvHolder = cvImage;
        this.imageView = ivImage;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
