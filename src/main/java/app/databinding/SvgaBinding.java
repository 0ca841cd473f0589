package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * ViewBinding implementation.
 */
public final class SvgaBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * animation is the SVGA animation view. It is stored as given, and getRoot returns the root
     * passed in.
     */
    @NonNull public final SVGAImageView animation;

    public SvgaBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull SVGAImageView animation) {
        this.rootView = rootView;
        this.animation = animation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
