/*
 * Reacts to each new works list. The fragment's statusText is hidden when the list has items and
 * shown when it is empty. If the recycler holds a WorksAdapter, its works list is replaced with
 * the new items and every row is rebound. The value must be a non-null List, because size() is
 * called on it directly. When the binding is null, neither the text nor the list changes.
 */
package myworks2;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GroupListBinding;

import myworks.adapter.WorksAdapter;

import java.util.List;

/** Shows the works list, or the status text when it is empty. */
public final class WorksListObserver implements Observer {
    public final MyWorksFragment fragment;

    public WorksListObserver(MyWorksFragment myWorksFragment) {
        this.fragment = myWorksFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        RecyclerView recyclerView;
        RecyclerView.Adapter adapter;
        RecyclerView recyclerView2;
        RecyclerView.Adapter adapter2;
        MyWorksFragment myWorksFragment = this.fragment;
        List list = (List) obj;
        int defaultValue = MyWorksFragment.DEFAULT_VALUE;
        TextView textView = null;
        // A list of size 0 shows statusText. One or more items hide it with INVISIBLE, which keeps
        // its space.
        if (list.size() > 0) {
            GroupListBinding binding = myWorksFragment.binding;
            if (binding != null) {
                textView = binding.statusText;
            }
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            GroupListBinding binding2 = myWorksFragment.binding;
            if (binding2 != null) {
                textView = binding2.statusText;
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        }
        GroupListBinding binding3 = myWorksFragment.binding;
        if (binding3 == null || (recyclerView = binding3.recycler) == null) {
            adapter = null;
        } else {
            adapter = recyclerView.getAdapter();
        }
        // The recycler may hold a FavoriteAdapter instead; then only the status text changes and
        // the works are not applied.
        if (adapter instanceof WorksAdapter) {
            GroupListBinding binding4 = myWorksFragment.binding;
            if (binding4 == null || (recyclerView2 = binding4.recycler) == null) {
                adapter2 = null;
            } else {
                adapter2 = recyclerView2.getAdapter();
            }
            WorksAdapter worksAdapter = adapter2 instanceof WorksAdapter ? (WorksAdapter) adapter2 : null;
            if (worksAdapter != null) {
                // Clearing and then adding replaces the contents of the adapter's existing works
                // list rather than assigning a new list object.
                worksAdapter.works.clear();
                worksAdapter.works.addAll(list);
                // A full rebind is used because the whole list may differ from what was shown.
                worksAdapter.notifyDataSetChanged();
            }
        }
    }
}
