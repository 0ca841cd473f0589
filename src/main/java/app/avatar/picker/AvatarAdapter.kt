/*
 * Backs a RecyclerView of avatar cards. setItems and its two aliases copy the data in and redraw.
 * onBindViewHolder loads each avatarPath with Glide and hands the tap to AvatarItemClickListener,
 * and onCreateViewHolder builds the CardItemBinding by hand. The callback given to setOnItemClick
 * is wrapped so that it first records the tapped path in selectedPath and redraws every row. In
 * single mode, set by setSingleMode, the row whose path equals selectedPath is marked selected;
 * outside single mode no row is.
 */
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

typealias ItemClick = (View, AvatarData) -> Unit

class AvatarAdapter : RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {
    /**
     * Replaced as a whole by setItems; getItemCount and onBindViewHolder read it by position.
     */
    @JvmField var avatars: MutableList<AvatarData> = arrayListOf<AvatarData>()
    /**
     * Holds the wrapper built by setOnItemClick, not the caller's lambda itself.
     */
    @JvmField var onItemClick: ItemClick? = null


    override fun getItemCount(): Int {
        return avatars.size
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        val itemData = avatars[position]

        val imageView = holder.binding.imageView

        val request = Glide.with(holder.itemView.context)
            .load(itemData.avatarPath)
            .override(holder.itemView.width, holder.itemView.height)
        request.transition(DrawableTransitionOptions.withCrossFade(300))
        request.into(imageView)
        // Example: with single mode on and selectedPath "a.png", only rows whose avatarPath is
        // "a.png" are selected. With single mode off every row is cleared, which matters because
        // holders are reused.
        holder.itemView.isSelected = singleMode && itemData.avatarPath == selectedPath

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
                // The cast requires the layout's root to be a ConstraintLayout; any other root
                // throws ClassCastException.
                val binding = CardItemBinding(itemView as ConstraintLayout, cardView, avatarView)

                return AvatarViewHolder(binding)
            }
        }
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    // The screens' own names for the list, the tap callback and the panel mode (editor's choice,
    // hot-image preview, user picture, photo change face); one adapter backs the single- and the
    // multi-face panel, and in the single-face panel the avatar last tapped is shown selected.
    private var singleMode = false
    private var selectedPath: String? = null

    fun setItems(list: List<AvatarData>) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setItems is called again.
        avatars = ArrayList(list)
        notifyDataSetChanged()
    }

    fun setAvatars(list: List<AvatarData>) = setItems(list)
    fun setData(list: List<AvatarData>) = setItems(list)

    fun setOnItemClick(listener: ItemClick) {
        // selectedPath is updated and every row rebound before the caller's listener runs, so the
        // adapter already holds the new selection when the listener is called.
        onItemClick = { view, avatar ->
            selectedPath = avatar.avatarPath
            notifyDataSetChanged()
            listener(view, avatar)
        }
    }

    fun setOnAvatarClick(listener: ItemClick) = setOnItemClick(listener)
    fun setOnItemClickListener(listener: ItemClick) = setOnItemClick(listener)

    fun setSingleMode(single: Boolean) {
        singleMode = single
        notifyDataSetChanged()
    }

    fun setSingleFaceMode(single: Boolean) = setSingleMode(single)

    inner class AvatarViewHolder(@JvmField val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.rootView)
}
