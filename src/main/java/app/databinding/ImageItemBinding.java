/*
 * Wraps a ConstraintLayout root and its single ImageView child for ViewBinding users. getRoot
 * returns the root, and image gives direct access to the picture view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class ImageItemBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ImageView image;

    public ImageItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
