package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps all five arguments. getRoot() returns rootView.
 */
public final class CardTextBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CardView cvHolder;
    public final AppCompatImageView imageView;
    public final ImageView iconView;
    public final AppCompatTextView label;

    /**
     * imageView is AppCompatImageView and iconView a plain ImageView, so these two cannot be swapped
     * without a compile error.
     */
    public CardTextBinding(ConstraintLayout rootView, CardView cvHolder, AppCompatImageView imageView, ImageView iconView, AppCompatTextView label) {
        this.rootView = rootView;
        this.cvHolder = cvHolder;
        this.imageView = imageView;
        this.iconView = iconView;
        this.label = label;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
