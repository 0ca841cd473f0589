/*
 * Binds a list screen with a ConstraintLayout root, keeping a header bar, an image view and the
 * RecyclerView. Two of these views are stored under a second name as well. getRoot returns the
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation.
 */
public final class ListBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final ConstraintLayout bar;

    @NonNull public final ImageView empty;

    @NonNull public final RecyclerView list;

    /**
     * The same views under the names of their ids in activity_select_music.
     */
    @NonNull public final ImageView ivBack;

    @NonNull public final ConstraintLayout clEmptyMusic;

    /**
     * bar is stored as both bar and clEmptyMusic. emptyImage, the first of the two ImageView
     * arguments, is stored as both empty and ivBack, so those two arguments must stay in this
     * order.
     */
    public ListBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ConstraintLayout bar, @NonNull ConstraintLayout container,
            @NonNull ImageView emptyImage, @NonNull ImageView image,
            @NonNull RecyclerView listView, @NonNull TextView viewRelationShipTag,
            @NonNull TextView viewRelationShipTagTwo) {
        this.rootView = rootView;
        this.bar = bar;
        this.empty = emptyImage;
        this.list = listView;
        this.ivBack = emptyImage;
        this.clEmptyMusic = bar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
