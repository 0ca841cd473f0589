/*
 * Confirms a delete. The favorites selected in the fragment's FavoriteAdapter are removed from the
 * view model's favorites list, then deleted from the database on the io scheduler, with results
 * observed on the main thread and ignored. Afterward the selection is cleared, and the adapter
 * returns to mode 0 and is fully rebound. The fragment then goes back to NORMAL mode and updates
 * its views. Each step fetches the adapter again from binding.recycler and skips its work when the
 * binding, the recycler or a FavoriteAdapter is missing.
 */
package myworks2;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.kepai.database.entity.FavoriteData;

import app.databinding.GroupListBinding;

import myworks.DeleteErrorConsumer;
import myworks.DeleteSuccessConsumer;
import myworks.FavoriteDeleteTask;
import myworks.MyworksViewModel;
import myworks.adapter.FavoriteAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Deletes the selected favorites and leaves selection mode. */
public final class DeleteConfirmClickListener implements View.OnClickListener {
    public final MyWorksFragment fragment;

    public DeleteConfirmClickListener(MyWorksFragment myWorksFragment) {
        this.fragment = myWorksFragment;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView recyclerView;
        RecyclerView.Adapter adapter;
        RecyclerView recyclerView2;
        RecyclerView.Adapter adapter2;
        RecyclerView recyclerView3;
        RecyclerView.Adapter adapter3;
        MyWorksFragment myWorksFragment = this.fragment;
        int defaultValue = MyWorksFragment.DEFAULT_VALUE;
        GroupListBinding binding = myWorksFragment.binding;
        FavoriteAdapter favoriteAdapter = null;
        // A null binding or a null recycler gives a null adapter, and then no favorites are
        // removed or deleted.
        if (binding == null || (recyclerView = binding.recycler) == null) {
            adapter = null;
        } else {
            adapter = recyclerView.getAdapter();
        }
        FavoriteAdapter favoriteAdapter2 = adapter instanceof FavoriteAdapter ? (FavoriteAdapter) adapter : null;
        if (favoriteAdapter2 != null) {
            List<FavoriteData> list = favoriteAdapter2.selectedFavorites;
            if (list != null) {
                MyworksViewModel viewModel = myWorksFragment.getViewModel();
                // Removes the selected favorites from the shown list.
                List<FavoriteData> d = viewModel.favorites.getValue();
                if (d != null) {
                    // removeAll goes by equals. For example, favorites [A, B, C] with [B] selected
                    // becomes [A, C].
                    d.removeAll(list);
                }
                MutableLiveData<List<FavoriteData>> mutableLiveData = viewModel.favorites;
                // The removal happened in place on this same list object, which is handed back
                // through favorites.setValue.
                mutableLiveData.setValue(mutableLiveData.getValue());
                // Deletes them from the database by id.
                ArrayList<Integer> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                // Adds one id per selected favorite, in selection order.
                Iterator<FavoriteData> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ids.add(Integer.valueOf(iterator.next().getId()));
                }
                FavoriteDeleteTask task = new FavoriteDeleteTask(ids);
                // The task runs on an io thread after the in-memory removal above, so the shown
                // list changes before the database does.
                new ObservableCreate<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DeleteSuccessConsumer.INSTANCE, DeleteErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            }
        }

        // The selection is cleared only after the ids were copied out of it, because
        // selectedFavorites is the same list used above.
        GroupListBinding binding2 = myWorksFragment.binding;
        if (binding2 == null || (recyclerView2 = binding2.recycler) == null) {
            adapter2 = null;
        } else {
            adapter2 = recyclerView2.getAdapter();
        }
        FavoriteAdapter favoriteAdapter3 = adapter2 instanceof FavoriteAdapter ? (FavoriteAdapter) adapter2 : null;
        if (favoriteAdapter3 != null) {
            List<FavoriteData> selected = favoriteAdapter3.selectedFavorites;
            if (selected != null) {
                // Clearing does not touch the pending delete, which holds its own ids list.
                selected.clear();
            }
        }
        GroupListBinding binding3 = myWorksFragment.binding;
        if (binding3 == null || (recyclerView3 = binding3.recycler) == null) {
            adapter3 = null;
        } else {
            adapter3 = recyclerView3.getAdapter();
        }
        if (adapter3 instanceof FavoriteAdapter) {
            favoriteAdapter = (FavoriteAdapter) adapter3;
        }
        if (favoriteAdapter != null) {
            // Mode 0 lets FavoriteItemDetailClickListener forward item clicks again.
            favoriteAdapter.mode = 0;
        }
        if (favoriteAdapter != null) {
            // Rebinds every row, since the mode and the selection changed for all of them at once.
            favoriteAdapter.notifyDataSetChanged();
        }
        // setMode must come first, because applyModeVisibility is given getMode() and must see
        // NORMAL.
        myWorksFragment.setMode(ManageMode.NORMAL);
        myWorksFragment.applyModeVisibility(myWorksFragment.getMode());
    }
}
