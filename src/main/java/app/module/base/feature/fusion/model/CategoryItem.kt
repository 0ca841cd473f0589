/*
 * Shows one category's products as a grid. Tapping a cover sets currentPhoto on the
 * FaceFusionViewModel scoped to the activity, so every category tab and the activity share one
 * current product.
 */
package app.module.base.feature.fusion.model

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.module.base.feature.fusion.FaceFusionViewModel
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.ChangeFacePhoto

/** One category tab of the photo change-face screen: its products; a tap makes one the screen's current product. */
class CategoryItem(
    val products: List<ChangeFacePhoto> = emptyList(),
    val cateId: String = "",
    val width: Int = 720,
    val height: Int = 1280
) : Fragment() {
    /**
     * activityViewModels returns the activity's instance, not one per fragment, which is how a tap
     * in any tab reaches the activity's observers.
     */
    private val fusion: FaceFusionViewModel by activityViewModels()

    /**
     * The click runs on the main thread, so setting the value directly is fine here and observers
     * see it at once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        productGrid(inflater.context, products) { fusion.currentPhoto.value = it }
}

/** A 3-column grid of product covers with their names. */
fun productGrid(context: android.content.Context, products: List<ChangeFacePhoto>, onClick: (ChangeFacePhoto) -> Unit): RecyclerView =
    RecyclerView(context).apply {
        // Three covers per row.
        layoutManager = GridLayoutManager(context, 3)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The adapter reads the list by index and is never notified of changes, so it expects
            // the product list it was given to stay fixed.
            override fun getItemCount() = products.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_photo_product, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val p = products[position]
                // Views are looked up on every bind because the holder keeps no references to
                // them.
                val cover = holder.itemView.findViewById<ImageView>(R.id.iv_cover)!!
                // Glide.into on a view replaces any earlier request for that ImageView, so a
                // recycled row does not show the previous product's cover.
                Glide.with(cover).load(p.cover).into(cover)
                holder.itemView.findViewById<TextView>(R.id.tv_name)!!.text = p.pname_chs
                // The listener is set again on each bind so a recycled row reports the product it
                // shows now.
                holder.itemView.setOnClickListener { onClick(p) }
            }
        }
    }
