package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps all five arguments. a() returns rootView.
 */
public final class CardTextBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final CardView cardView;
    public final AppCompatImageView ivImage;
    public final ImageView tabIcon;
    public final AppCompatTextView tvText;

    /**
     * ivImage is AppCompatImageView and tabIcon a plain ImageView, so these two cannot be swapped
     * without a compile error.
     */
    public CardTextBinding(ConstraintLayout rootView, CardView cardView, AppCompatImageView ivImage, ImageView tabIcon, AppCompatTextView tvText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivImage = ivImage;
        this.tabIcon = tabIcon;
        this.tvText = tvText;
    }

    @Override
    public View a() {
        return rootView;
    }
}
