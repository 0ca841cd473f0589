/*
 * Shows one template cover per model, loaded by Glide, in a RecyclerView. A tap goes to the
 * listener set through setOnItemClick. The frame moves only when setSelected is called, which also
 * publishes the product id to the optional view model.
 */
package jg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.KePaiTemplateModel
import lf.TemplateListViewModel

/** The hot-image preview's template strip: one cover per template, the selected one framed. */
class PhotoChangeFaceAdapter(
    private val models: List<KePaiTemplateModel>,
    private val showName: Boolean,
    private val viewModel: TemplateListViewModel?,
    private val isHot: Boolean
) : RecyclerView.Adapter<PhotoChangeFaceAdapter.Item>() {
    class Item(view: View) : RecyclerView.ViewHolder(view)

    private var selected: KePaiTemplateModel? = null
    private var onItemClick: ((KePaiTemplateModel) -> Unit)? = null

    fun setOnItemClick(listener: (KePaiTemplateModel) -> Unit) {
        onItemClick = listener
    }

    fun setSelected(model: KePaiTemplateModel?) {
        // A null model clears the frame and publishes a null product id; without a view model
        // nothing is published.
        selected = model
        viewModel?.selectedProductId?.value = model?.product_id
        // Rebinds every row because the previously framed row is not tracked by position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Item(LayoutInflater.from(parent.context).inflate(R.layout.item_template_strip, parent, false))

    override fun getItemCount() = models.size

    override fun onBindViewHolder(holder: Item, position: Int) {
        val model = models[position]
        // The frame comes from the view's selected state, decided by the model's equals against
        // the stored selection.
        holder.itemView.isSelected = model == selected
        Glide.with(holder.itemView).load(model.cover).into(holder.itemView.findViewById<ImageView>(R.id.iv_strip_cover)!!)
        // A tap does not select by itself; the listener must call setSelected for the frame to
        // move.
        holder.itemView.setOnClickListener { onItemClick?.invoke(model) }
    }
}
