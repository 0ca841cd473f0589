/*
 * Shows every product under the given category's sub-categories as a grid built in code. It reads
 * categories from a ChangeFaceViewModel obtained with providers built from the host activity. A
 * tapped product opens the photo change-face screen on that product and finishes the current
 * activity.
 */
package app.core.main.ui.changeface.more.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import app.module.base.feature.category.viewmodel.ChangeFaceViewModel
import app.module.base.feature.fusion.model.productGrid
import com.tallerex.kepai.activity.photoChangeFace.PhotoChangeFaceActivity
import hi.ActivityFactoryProvider
import hi.ActivityStoreProvider

/** The "more" products of a category (all its sub-categories); a tap opens the photo change-face screen on that product. */
class PhotoChangeFaceMoreFragment(val cateId: String = "", val productId: String = "") : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val host = FrameLayout(inflater.context)
        val activity = requireActivity()
        val model = ViewModelLazy(ChangeFaceViewModel::class, ActivityStoreProvider(activity), ActivityFactoryProvider(activity)).value
        model.categoryResponse.observe(viewLifecycleOwner) { response ->
            val products = response.cate_list.find { it.cate_id == cateId }?.child_cates?.flatMap { it.products } ?: emptyList()
            // Each new response replaces the grid instead of stacking a second one in the frame.
            host.removeAllViews()
            host.addView(productGrid(inflater.context, products) {
                PhotoChangeFaceActivity.start2(activity, cateId, it.product_id)
                activity.finish()
            })
        }
        // Loads only when no response is stored yet; otherwise the observer gets the stored value
        // as soon as the view becomes active.
        if (model.categoryResponse.value == null) model.loadCategories(cateId)
        return host
    }
}
