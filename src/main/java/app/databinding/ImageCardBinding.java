package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageCardBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageView;

    /**
     * cardView is accepted but not kept, so only imageView and the root are reachable.
     */
    public ImageCardBinding(ConstraintLayout rootView, CardView cardView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
