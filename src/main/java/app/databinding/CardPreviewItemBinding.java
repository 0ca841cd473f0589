/*
 * Gives a card preview list item, rooted at a CardView, the ViewBinding contract. The constructor
 * receives the frame, inner card, play button and TextureView but keeps only the root, which
 * getRoot returns.
 */
package app.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * ViewBinding implementation.
 */
public final class CardPreviewItemBinding implements ViewBinding {

    @NonNull public final androidx.cardview.widget.CardView rootView;

    public CardPreviewItemBinding(@NonNull androidx.cardview.widget.CardView rootView,
            @NonNull AspectRatioFrameLayout frame, @NonNull CardView layout,
            @NonNull ImageButton play, @NonNull TextureView textureView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the stored CardView root, typed as View.
        return rootView;
    }

}
