/*
 * Fulfils ViewBinding for a texture video item. The constructor takes two aspect-ratio frames, a
 * card, a play button, a state image and a TextureView but keeps only the root, which getRoot
 * returns.
 */
package app.databinding;

import android.view.TextureView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * ViewBinding implementation.
 */
public final class TextureItemBinding implements ViewBinding {

    /**
     * The root is a plain View, so this binding places no requirement on the layout class of the
     * root.
     */
    @NonNull public final android.view.View rootView;

    public TextureItemBinding(@NonNull android.view.View rootView,
            @NonNull AspectRatioFrameLayout frame, @NonNull AspectRatioFrameLayout view,
            @NonNull CardView card, @NonNull ImageButton play, @NonNull ImageView state,
            @NonNull TextureView textureView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public android.view.View getRoot() {
        return rootView;
    }

}
