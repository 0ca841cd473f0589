/*
 * Each click flips one favorite's membership in the adapter's selectedFavorites list. A present
 * item is removed and an absent one is added, so two clicks restore the start. Then only that row
 * is redrawn.
 */
package myworks.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.kepai.database.entity.FavoriteData;

/** Toggles the selection of a favorite item. */
public final class FavoriteItemClickListener implements View.OnClickListener {
    public final FavoriteAdapter adapter;
    public final FavoriteAdapter.FavoriteViewHolder viewHolder;
    public final FavoriteData model;

    public FavoriteItemClickListener(FavoriteAdapter favoriteAdapter, FavoriteData favoriteData, FavoriteAdapter.FavoriteViewHolder favoriteViewHolder) {
        this.adapter = favoriteAdapter;
        this.model = favoriteData;
        this.viewHolder = favoriteViewHolder;
    }

    @Override
    public final void onClick(View view) {
        FavoriteAdapter favoriteAdapter = this.adapter;
        FavoriteData favoriteData = this.model;
        RecyclerView.ViewHolder holder = this.viewHolder;
        // contains and remove go by FavoriteData.equals, so an equal but distinct object counts as
        // selected.
        if (favoriteAdapter.selectedFavorites.contains(favoriteData)) {
            favoriteAdapter.selectedFavorites.remove(favoriteData);
        } else {
            favoriteAdapter.selectedFavorites.add(favoriteData);
        }
        // The position is read at click time, not bind time, so the row the holder now shows is
        // refreshed.
        favoriteAdapter.notifyItemChanged(holder.getBindingAdapterPosition());
    }
}
