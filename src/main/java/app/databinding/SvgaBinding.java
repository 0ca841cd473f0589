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
     * svgaImage is the SVGA animation view. It is stored as given, and getRoot returns the root
     * passed in.
     */
    @NonNull public final SVGAImageView svgaImage;

    public SvgaBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull SVGAImageView svgaImage) {
        this.rootView = rootView;
        this.svgaImage = svgaImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
