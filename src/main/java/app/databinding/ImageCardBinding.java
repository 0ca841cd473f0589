package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageCardBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final ImageView ivImage;

    /**
     * cardView is accepted but not kept, so only ivImage and the root are reachable.
     */
    public ImageCardBinding(ConstraintLayout rootView, CardView cardView, ImageView ivImage) {
        this.rootView = rootView;
        this.ivImage = ivImage;
    }

    @Override
    public View a() {
        return rootView;
    }
}
