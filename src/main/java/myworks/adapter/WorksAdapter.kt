/*
 * Lists saved works, with each thumbnail loaded from its workPath through Glide, plus the work's
 * name and formatted duration. Rows are built on SwipeItemBinding once every required child view
 * is found, and creation fails with the first missing id otherwise. Taps leave through two
 * callbacks, each given the row's WorkData: the binding's cover view calls onShareListener and its
 * avatar view calls onDeleteListener. The owner replaces works and must notify the adapter itself.
 */
package myworks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SwipeItemBinding
import app.view.util.CommonUtilsKt.formatDuration
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.database.entity.WorkData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class WorksAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onBindViewHolder reads this list by position and getItemCount uses its size.
     */
    @JvmField
    var works: MutableList<WorkData> = mutableListOf()
    /**
     * If left null, a tap on the cover view does nothing.
     */
    @JvmField
    var onShareListener: ((WorkData) -> Unit)? = null
    /**
     * If left null, a tap on the avatar view does nothing. Removing the work from works and the
     * database is left to the callback's owner.
     */
    @JvmField
    var onDeleteListener: ((WorkData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_works, parent, false)
        // Look up every child view; the id of the first missing one is reported
        var missingId = R.id.cv_holder
        val cvHolder = view.findViewById<CardView>(R.id.cv_holder)
        if (cvHolder != null) {
            missingId = R.id.delete
            val delete = view.findViewById<ImageView>(R.id.delete)
            if (delete != null) {
                missingId = R.id.duration
                val duration = view.findViewById<AppCompatTextView>(R.id.duration)
                if (duration != null) {
                    missingId = R.id.iv_effect_cover
                    val ivEffectCover = view.findViewById<AppCompatImageView>(R.id.iv_effect_cover)
                    if (ivEffectCover != null) {
                        missingId = R.id.name
                        val name = view.findViewById<AppCompatTextView>(R.id.name)
                        if (name != null) {
                            missingId = R.id.reveal_layout
                            val revealLayout = view.findViewById<SwipeRevealLayout>(R.id.reveal_layout)
                            if (revealLayout != null) {
                                missingId = R.id.share
                                val share = view.findViewById<ImageView>(R.id.share)
                                if (share != null) {
                                    missingId = R.id.tv_delete
                                    val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
                                    if (tvDelete != null) {
                                        val binding = SwipeItemBinding(view as ConstraintLayout, cvHolder, delete,
                                                duration, ivEffectCover, name, revealLayout, share, tvDelete)
                                        return WorksViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:id/entry form, so a missing share view yields a
        // message ending in ":id/share".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Position indexes works directly, so the list must match what the adapter was last notified
     * about.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as WorksViewHolder
        val work = works[position]

        Glide.with(holder.itemView.context)
                .load(work.workPath)
                .override(holder.itemView.width, holder.itemView.height)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(viewHolder.binding.icon)

        viewHolder.binding.name.text = work.name
        viewHolder.binding.del.text = formatDuration(work.duration)

        // Both listeners capture the work being bound and are replaced on every bind, so a
        // recycled row never reports its previous item.
        viewHolder.binding.cover.setOnClickListener {
            onShareListener?.invoke(work)
        }

        viewHolder.binding.avatar.setOnClickListener {
            onDeleteListener?.invoke(work)
        }
    }

    override fun getItemCount(): Int {
        return works.size
    }

    inner class WorksViewHolder(val binding: SwipeItemBinding): RecyclerView.ViewHolder(binding.root)
}
