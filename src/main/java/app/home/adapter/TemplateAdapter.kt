/*
 * Lists effect templates as cards showing a cover, a name and a VIP badge. onCreateViewHolder
 * inflates the card layout and binds four child views by hand, throwing when one is absent;
 * onBindViewHolder fills them from the template at that position. Callers own the templates list
 * and the onItemClick callback.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardTextBinding
import app.prefs.SharedPrefsStore
import app.prefs.isVip2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.KePaiTemplateModel

class TemplateAdapter :
    RecyclerView.Adapter<TemplateAdapter.ViewHolder>() {
    /**
     * Read by position on every bind and count, so it is the only source of card data.
     */
    @JvmField
    var templates: MutableList<KePaiTemplateModel> = ArrayList()
    @JvmField
    var onItemClick: ((View, KePaiTemplateModel) -> Unit)? = null

    inner class ViewHolder(@JvmField var binding: CardTextBinding) : RecyclerView.ViewHolder(binding.rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false)
        // Look up each required view; report the first one that is missing
        var missingId = R.id.cv_holder
        val cardView = view.findViewById<CardView>(R.id.cv_holder)
        if (cardView != null) {
            // Each missingId update comes before its lookup, so the throw below names the first
            // view that came back null.
            missingId = R.id.iv_effect_cover
            val imageView = view.findViewById<AppCompatImageView>(R.id.iv_effect_cover)
            if (imageView != null) {
                missingId = R.id.iv_vip
                val iconView = view.findViewById<ImageView>(R.id.iv_vip)
                if (iconView != null) {
                    missingId = R.id.name
                    val label = view.findViewById<AppCompatTextView>(R.id.name)
                    if (label != null) {
                        val binding = CardTextBinding(
                            view as ConstraintLayout,
                            cardView,
                            imageView,
                            iconView,
                            label
                        )
                        return ViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount(): Int = templates.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val template = templates[position]
        val itemView = holder.itemView
        val width = template.width
        val height = template.height
        // Loads the cover sized to the item's current size, which is zero before layout, and
        // cross-fades it in over 300 ms.
        Glide.with(itemView.context)
            .load(template.cover)
            .override(holder.itemView.width, holder.itemView.height)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(holder.binding.imageView)
        // Uses the template id as the shared-element transition name, so cards stay distinct in
        // transitions when their ids differ.
        holder.binding.imageView.transitionName = template.id.toString()
        // Copies the root's constraints, forces the card to a 9:16 width-to-height ratio and
        // writes them back; this runs on every bind, so recycled views keep the same ratio.
        val constraintSet = ConstraintSet()
        constraintSet.clone(holder.binding.rootView)
        constraintSet.getConstraint(R.id.cv_holder).layout.dimensionRatio = "9:16"
        constraintSet.applyTo(holder.binding.rootView)
        holder.binding.label.text = template.getName()

        // A new listener, given this adapter, the holder and the template, replaces the one left
        // from the view's previous template.
        itemView.setOnClickListener(TemplateCardClickListener(this, holder, template))
        // The badge shows only for non-VIP users on templates whose vip flag is 1; INVISIBLE keeps
        // its space in the layout.
        if (!SharedPrefsStore.isVip2() && template.vip == 1) {
            holder.binding.iconView.visibility = View.VISIBLE
        } else {
            holder.binding.iconView.visibility = View.INVISIBLE
        }
    }
}
