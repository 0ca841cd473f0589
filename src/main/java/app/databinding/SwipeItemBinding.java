/*
 * Binds a swipeable list row whose constructor receives a SwipeRevealLayout among other views. It
 * keeps the avatar, delete text, icon, name and cover views from a ConstraintLayout root, and
 * getRoot returns that root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

/**
 * ViewBinding implementation.
 */
public final class SwipeItemBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ImageView avatar;

    @NonNull public final AppCompatTextView del;

    @NonNull public final AppCompatImageView icon;

    @NonNull public final AppCompatTextView name;

    @NonNull public final ImageView cover;

    /**
     * The mapping is imgId to avatar, lp to del, opacity to icon, posX to name and video to cover.
     * lp and posX are both AppCompatTextView, so their order decides which one is del and which is
     * name.
     */
    public SwipeItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull CardView artistImage, @NonNull ImageView imgId,
            @NonNull AppCompatTextView lp, @NonNull AppCompatImageView opacity,
            @NonNull AppCompatTextView posX, @NonNull SwipeRevealLayout swipeLayout,
            @NonNull ImageView video, @NonNull TextView viewRelationShipTag) {
        this.rootView = rootView;
        this.avatar = imgId;
        this.del = lp;
        this.icon = opacity;
        this.name = posX;
        this.cover = video;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
