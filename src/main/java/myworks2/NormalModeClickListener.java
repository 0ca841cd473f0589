/*
 * Cancels a selection. The fragment goes back to NORMAL mode, and the FavoriteAdapter's
 * selectedFavorites are cleared without deleting anything. The adapter returns to mode 0 and
 * rebinds every row, and the fragment's views are updated. Unlike DeleteConfirmClickListener,
 * neither the view model's favorites nor the database change.
 */
package myworks2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.kepai.database.entity.FavoriteData;

import app.databinding.GroupListBinding;

import myworks.adapter.FavoriteAdapter;

import java.util.List;

/** Leaves selection mode and clears the selection. */
public final class NormalModeClickListener implements View.OnClickListener {
    public final MyWorksFragment fragment;

    public NormalModeClickListener(MyWorksFragment myWorksFragment) {
        this.fragment = myWorksFragment;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView recyclerView;
        RecyclerView.Adapter adapter;
        RecyclerView recyclerView2;
        RecyclerView.Adapter adapter2;
        MyWorksFragment myWorksFragment = this.fragment;
        int defaultValue = MyWorksFragment.DEFAULT_VALUE;
        // This runs first, so the final applyModeVisibility(getMode()) sees NORMAL even when no
        // adapter is found.
        myWorksFragment.setMode(ManageMode.NORMAL);
        GroupListBinding binding = myWorksFragment.binding;
        FavoriteAdapter favoriteAdapter = null;
        if (binding == null || (recyclerView = binding.recycler) == null) {
            adapter = null;
        } else {
            adapter = recyclerView.getAdapter();
        }

        FavoriteAdapter favoriteAdapter2 = adapter instanceof FavoriteAdapter ? (FavoriteAdapter) adapter : null;
        if (favoriteAdapter2 != null) {
            List<FavoriteData> list = favoriteAdapter2.selectedFavorites;
            if (list != null) {
                // The adapter's own list is emptied in place, so the next selection by
                // FavoriteItemClickListener starts empty.
                list.clear();
            }
        }
        // The adapter is fetched again. If the binding or recycler is gone, the mode reset and
        // redraw are skipped, but the fragment views still update.
        GroupListBinding binding2 = myWorksFragment.binding;
        if (binding2 == null || (recyclerView2 = binding2.recycler) == null) {
            adapter2 = null;
        } else {
            adapter2 = recyclerView2.getAdapter();
        }

        if (adapter2 instanceof FavoriteAdapter) {
            favoriteAdapter = (FavoriteAdapter) adapter2;
        }
        if (favoriteAdapter != null) {
            favoriteAdapter.mode = 0;
            // Rebinds every row, since the mode and the selection changed for all of them.
            favoriteAdapter.notifyDataSetChanged();
        }
        myWorksFragment.applyModeVisibility(myWorksFragment.getMode());
    }
}
