/*
 * Reacts to each new favorites list by switching between the empty-state text and the title with
 * its secondary group. On the first call it installs a FavoriteAdapter in a two-column staggered
 * layout; every call then replaces the adapter's favorites with the new list. Tapping a favorite
 * turns it into a one-element template list and opens TemplatePreviewActivity at index 0.
 */
package myworks2

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.customviews.FixedStaggerLayoutManager
import com.tallerex.kepai.database.entity.FavoriteData
import com.tallerex.kepai.models.KePaiTemplateModel
import myworks.adapter.FavoriteAdapter

class FavoriteListObserver(private val fragment: MyWorksFragment): Observer<List<FavoriteData>> {
    /**
     * Binding is read through safe calls, so a list delivered while binding is null changes
     * nothing.
     */
    override fun onChanged(t: List<FavoriteData>) {
        val size = t.size
        // An empty list shows the status text, which the fragment sets to the no-favorites
        // message, and hides the title and secondary group.
        if (size > 0) {
            fragment.binding?.statusText?.visibility = View.INVISIBLE
            fragment.binding?.titleText?.visibility = View.VISIBLE
            fragment.binding?.groupSecondary?.setVisibility(View.VISIBLE)
        } else {
            fragment.binding?.titleText?.visibility = View.INVISIBLE
            fragment.binding?.statusText?.visibility = View.VISIBLE
            fragment.binding?.groupSecondary?.setVisibility(View.INVISIBLE)
        }
        // The adapter and its click listener are created only once per recycler; later calls reuse
        // them and only refresh the data.
        if (fragment.binding?.recycler?.adapter == null) {
            val adapter = FavoriteAdapter()
            fragment.binding?.recycler?.layoutManager = FixedStaggerLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            fragment.binding?.recycler?.adapter = adapter
            (fragment.binding?.recycler?.adapter as FavoriteAdapter).itemClickListener =
                { view, favoriteData ->
                    val templateIndex = 0
                    var templates : MutableList<KePaiTemplateModel> = mutableListOf(favoriteData.toKePaiModel());
                    if (templates[0]?.not_shot == 0){
                        // Mode 2 (Fx, recordable) is used only when not_shot is exactly 0. A null or
                        // any other value goes to mode 1 (Slides).
                        TemplatePreviewActivity.launch(
                            fragment.requireActivity(),
                            templateIndex,
                            2,
                            templates,
                            view,
                            "123"
                        )
                    }else{
                        TemplatePreviewActivity.launch(
                            fragment.requireActivity(),
                            templateIndex,
                            1,
                            templates,
                            view,
                            "123"
                        )
                    }

                }
        }
        (fragment.binding?.recycler?.adapter as? FavoriteAdapter)?.favorites?.clear()
        (fragment.binding?.recycler?.adapter as? FavoriteAdapter)?.favorites?.addAll(t)
        (fragment.binding?.recycler?.adapter as? FavoriteAdapter)?.notifyDataSetChanged()
    }

}
