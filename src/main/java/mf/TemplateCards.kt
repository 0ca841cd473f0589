/*
 * Binds template models into item_template cards for two grids. One adapter keeps its own list and
 * redraws it whole on setItems; the other is a ListAdapter that diffs submitted lists by id and by
 * equality. Both create the same TemplateCardHolder, whose bind resizes the card through a
 * ConstraintSet, loads the cover with Glide, fills in the name, toggles the VIP badge and hands
 * clicks to the listener that was current at bind time.
 */
package mf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPrefsStore
import app.prefs.isVip
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.KePaiTemplateModel
import viewmodel.AppConfigViewModel

/** One template card (layout item_template): cover, name, and the VIP badge for a VIP template when the user is not VIP. */
class TemplateCardHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false)) {
    /** [sized]: the card takes the template's own width:height (staggered grids); else 9:16. */
    fun bind(template: KePaiTemplateModel, sized: Boolean, onClick: ((View, KePaiTemplateModel) -> Unit)?) {
        val root = itemView as ConstraintLayout
        // The ratio is rewritten on every bind because holders are recycled across templates of
        // different shapes; for example, a 720×1280 template gives "720:1280".
        ConstraintSet().apply {
            clone(root)
            setDimensionRatio(R.id.cv_holder, if (sized) "${template.width}:${template.height}" else "9:16")
            applyTo(root)
        }
        Glide.with(itemView).load(template.cover).into(itemView.findViewById<ImageView>(R.id.iv_effect_cover)!!)
        itemView.findViewById<TextView>(R.id.name)!!.text = template.getName()
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so hiding it does not
        // move the other views.
        itemView.findViewById<View>(R.id.iv_vip)!!.visibility =
            if (template.vip != 0 && !SharedPrefsStore.isVip) View.VISIBLE else View.INVISIBLE
        // The listener is captured when the card is bound. A listener set afterwards only reaches
        // cards bound later, and a null one makes taps do nothing.
        itemView.setOnClickListener { onClick?.invoke(it, template) }
    }
}

/** The collection screen's template grid. [sized] as in [TemplateCardHolder]; [config] is the shared app state the cards may read. */
class TemplateAdapter(private val sized: Boolean, private val config: AppConfigViewModel?) : RecyclerView.Adapter<TemplateCardHolder>() {
    private val items = ArrayList<KePaiTemplateModel>()
    private var onItemClick: ((View, KePaiTemplateModel) -> Unit)? = null

    fun setItems(list: List<KePaiTemplateModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (View, KePaiTemplateModel) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TemplateCardHolder(parent)
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: TemplateCardHolder, position: Int) = holder.bind(items[position], sized, onItemClick)
}

/** The label screen's template grid, a ListAdapter (submitList). */
class LabelAdapter(private val sized: Boolean, private val config: AppConfigViewModel?) :
    ListAdapter<KePaiTemplateModel, TemplateCardHolder>(object : DiffUtil.ItemCallback<KePaiTemplateModel>() {
        /**
         * The same id counts as the same item for move animations, and full equality of the models
         * decides whether the row is rebound.
         */
        override fun areItemsTheSame(a: KePaiTemplateModel, b: KePaiTemplateModel) = a.id == b.id
        override fun areContentsTheSame(a: KePaiTemplateModel, b: KePaiTemplateModel) = a == b
    }) {
    private var onItemClick: ((View, KePaiTemplateModel) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, KePaiTemplateModel) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TemplateCardHolder(parent)
    override fun onBindViewHolder(holder: TemplateCardHolder, position: Int) = holder.bind(getItem(position), sized, onItemClick)
}
