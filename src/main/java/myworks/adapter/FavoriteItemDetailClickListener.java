/*
 * Forwards a click on a favorite to the adapter's two-argument itemClickListener with the card
 * view and the bound data. It does this only in mode 0 and only when a listener is set.
 */
package myworks.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.tallerex.kepai.database.entity.FavoriteData;

import kotlin.jvm.functions.Function2;

/** Passes a click on a favorite to the item listener while not in selection mode. */
public final class FavoriteItemDetailClickListener implements View.OnClickListener {
    public final FavoriteAdapter adapter;
    public final FavoriteData model;
    public final FavoriteAdapter.FavoriteViewHolder viewHolder;

    public FavoriteItemDetailClickListener(FavoriteAdapter favoriteAdapter, FavoriteAdapter.FavoriteViewHolder favoriteViewHolder, FavoriteData favoriteData) {
        this.adapter = favoriteAdapter;
        this.viewHolder = favoriteViewHolder;
        this.model = favoriteData;
    }

    @Override
    public final void onClick(View view) {
        FavoriteAdapter favoriteAdapter = this.adapter;
        FavoriteAdapter.FavoriteViewHolder holder = this.viewHolder;
        // DeleteModeClickListener sets mode 1. Any mode other than 0 drops the click here.
        if (favoriteAdapter.mode == 0) {
            Function2 listener = favoriteAdapter.itemClickListener;
            if (listener != null) {
                // The holder's card view is passed, not the clicked view, so the callback gets the
                // same view whichever child was clicked.
                CardView cvHolder = holder.binding.cvHolder;
                listener.invoke(cvHolder, model);
            }
        }
    }
}
