/*
 * Binds a list item with a ConstraintLayout root. It keeps an avatar, a check icon, a nested
 * CustomRecyclerView, a Lottie animation view, a video cover and a tag text, each in one field.
 * getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tallerex.kepai.customviews.CustomRecyclerView;

/**
 * ViewBinding implementation.
 */
public final class LottieItemBinding2 implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ImageView cover;

    @NonNull public final AppCompatImageView imageView;

    @NonNull public final CustomRecyclerView list;

    @NonNull public final LottieAnimationView partyOne;

    @NonNull public final ImageView image;

    @NonNull public final TextView info;

    /**
     * Field names differ from parameter names: avatar becomes cover, checkIcon becomes imageView,
     * videoCover becomes image, and viewRelationShipTag becomes info. avatar and videoCover are
     * both ImageView, so their order alone decides which lands in cover and which in image.
     */
    public LottieItemBinding2(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            @NonNull CardView avatarContainer, @NonNull ImageView avatar,
            @NonNull AppCompatImageView checkIcon, @NonNull CustomRecyclerView list,
            @NonNull LottieAnimationView partyOne, @NonNull ImageView videoCover,
            @NonNull TextView viewRelationShipTag) {
        this.rootView = rootView;
        this.cover = avatar;
        this.imageView = checkIcon;
        this.list = list;
        this.partyOne = partyOne;
        this.image = videoCover;
        this.info = viewRelationShipTag;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
