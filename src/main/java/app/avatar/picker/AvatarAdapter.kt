package app.avatar.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.database.entity.AvatarData
import app.databinding.CardItemBinding
import i.c.a.l.u.e.c

typealias ItemClick = (View, AvatarData) -> Unit

/**
 * Assigning avatars does not notify the adapter, so the caller has to trigger the refresh after
 * replacing the list.
 */
class AvatarAdapter : RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {
    var avatars: List<AvatarData> = arrayListOf<AvatarData>()
    var onItemClick: ItemClick? = null


    override fun getItemCount(): Int {
        return avatars.size
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        val itemData = avatars[position]

        val imageView = holder.binding.imageView

        // The request is sized from the item's current width and height, which are zero if the
        // item has not been laid out yet.
        val request = i.c.a.b.e(holder.itemView.context)
            .p(itemData.avatarPath)
            .h(holder.itemView.width, holder.itemView.height)
        request.B(c.c(300))
        request.y(imageView)

        // A new listener is set on every bind, so a recycled holder reports the data bound now,
        // not the data it held before.
        holder.itemView.setOnClickListener(AvatarItemClickListener(this@AvatarAdapter, holder, itemData))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_avatar, parent, false)

        // Binds the item views by hand; the id of the first missing view is reported
        var missingId = R.id.cv_holder
        val cardView = itemView.findViewById<CardView>(R.id.cv_holder)
        if (cardView != null) {
            missingId = R.id.iv_avatar
            val avatarView = itemView.findViewById<AppCompatImageView>(R.id.iv_avatar)
            if (avatarView != null) {
                // The cast requires the root of item_avatar to be a ConstraintLayout; any other
                // root throws ClassCastException.
                val binding = CardItemBinding(itemView as ConstraintLayout, cardView, avatarView)

                return AvatarViewHolder(binding)
            }
        }
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    inner class AvatarViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.rootView)
}
