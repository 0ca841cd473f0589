/*
 * Switches the fragment into DELETE mode and sets the FavoriteAdapter to mode 1, so item clicks
 * stop reaching the item listener. It then rebinds all rows and updates the fragment's views for
 * the new mode. The selection list is left as it is.
 */
package myworks2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GroupListBinding;

import myworks.adapter.FavoriteAdapter;

/** Enters selection mode for deleting favorites. */
public final class DeleteModeClickListener implements View.OnClickListener {
    public final MyWorksFragment fragment;

    public DeleteModeClickListener(MyWorksFragment myWorksFragment) {
        this.fragment = myWorksFragment;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView recyclerView;
        RecyclerView.Adapter adapter;
        MyWorksFragment myWorksFragment = this.fragment;
        int defaultValue = MyWorksFragment.DEFAULT_VALUE;
        // This is set before the end step, where applyModeVisibility reads getMode().
        myWorksFragment.setMode(ManageMode.DELETE);
        GroupListBinding binding = myWorksFragment.binding;
        FavoriteAdapter favoriteAdapter = null;
        // Without a binding, a recycler or a FavoriteAdapter, only the fragment mode and its views
        // change.
        if (binding == null || (recyclerView = binding.recycler) == null) {
            adapter = null;
        } else {
            adapter = recyclerView.getAdapter();
        }
        if (adapter instanceof FavoriteAdapter) {
            favoriteAdapter = (FavoriteAdapter) adapter;
        }
        if (favoriteAdapter != null) {
            favoriteAdapter.mode = 1;
        }
        if (favoriteAdapter != null) {
            favoriteAdapter.notifyDataSetChanged();
        }
        myWorksFragment.applyModeVisibility(myWorksFragment.getMode());
    }
}
