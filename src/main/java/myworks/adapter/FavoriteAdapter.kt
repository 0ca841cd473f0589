/*
 * Shows favorites as cover cards with a name and an optional VIP badge, and tracks a
 * multi-selection of them. The owner fills favorites, sets mode, and listens through
 * onSelectionChanged and itemClickListener. In mode 0 a row tap opens the favorite; in any other
 * mode a tap toggles the favorite's membership in selectedFavorites, and the check icon and
 * divider follow that state. Changing mode or either list does not redraw rows by itself, so the
 * owner must notify the adapter afterwards.
 */
package myworks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OverlayBinding
import app.prefs.SharedPrefsStore
import app.prefs.isVip2
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.database.entity.FavoriteData
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FavoriteAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both binding and getItemCount read from this list by position, so an empty list shows no
     * rows.
     */
    var favorites: MutableList<FavoriteData> = mutableListOf()
    /**
     * The owner reads this list after a selection. Taps add and remove entries here directly, and
     * each row's check state is rebuilt from it on bind.
     */
    @JvmField
    var selectedFavorites: MutableList<FavoriteData> = mutableListOf()

    /** Told the number of selected favorites whenever a tap changes the selection. */
    var onSelectionChanged: ((Int) -> Unit)? = null
    // 0 hides the selection check marks; any other value shows them
    @JvmField
    var mode = 0
    /**
     * In mode 0 a row tap passes the avatar view here, while a tap on the icon passes the icon
     * view, which lets the caller tell the two apart.
     */
    @JvmField
    var itemClickListener: ((View, FavoriteData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_favorite, parent, false)
        // Look up every child view; the id of the first missing one is reported
        var missingId = R.id.check
        val check = view.findViewById<ImageView>(R.id.check)
        if (check != null) {
            missingId = R.id.cv_holder
            val cvHolder = view.findViewById<CardView>(R.id.cv_holder)
            if (cvHolder != null) {
                missingId = R.id.iv_effect_cover
                val ivEffectCover = view.findViewById<AppCompatImageView>(R.id.iv_effect_cover)
                if (ivEffectCover != null) {
                    missingId = R.id.iv_vip
                    val ivVip = view.findViewById<ImageView>(R.id.iv_vip)
                    if (ivVip != null) {
                        missingId = R.id.mask
                        val mask = view.findViewById<View>(R.id.mask)
                        if (mask != null) {
                            missingId = R.id.name
                            val name = view.findViewById<AppCompatTextView>(R.id.name)
                            if (name != null) {
                                val binding = OverlayBinding(view as ConstraintLayout, check, cvHolder,
                                        ivEffectCover, ivVip, mask, name)
                                return FavoriteViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:id/entry form, so a missing mask view yields a
        // message ending in ":id/mask".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as FavoriteViewHolder)
        val favorite = favorites[position]
        favorite.width
        favorite.height

        Glide.with(holder.itemView.context)
                .load(favorite.cover)
                .override(holder.itemView.width, holder.itemView.height)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(viewHolder.binding.avatar)

        // The image is named after the favorite's id, and it is the same view a mode 0 tap hands
        // to itemClickListener.
        viewHolder.binding.avatar.transitionName = favorite.id.toString()

        // The card ratio is re-applied on every bind, with width to height 9:16. For example, a
        // card 180 px wide is 320 px tall when its height is the side left to the ratio.
        ConstraintSet().run {
            clone(viewHolder.binding.rootView)
            getConstraint(R.id.cv_holder).layout.dimensionRatio = "9:16"
            applyTo(viewHolder.binding.rootView)
        }
        viewHolder.binding.caption.text = favorite.name

        // Membership is checked with contains, so selection follows FavoriteData's equality. A
        // selected item hides its divider; an unselected one shows it.
        if (mode == 0) {
            viewHolder.binding.icon.visibility = View.INVISIBLE
            viewHolder.binding.divider.visibility = View.INVISIBLE
        } else {
            viewHolder.binding.icon.visibility = View.VISIBLE
            if (selectedFavorites.contains(favorite)) {
                viewHolder.binding.icon.isSelected = true
                viewHolder.binding.divider.visibility = View.INVISIBLE
            } else {
                viewHolder.binding.icon.isSelected = false
                viewHolder.binding.divider.visibility = View.VISIBLE
            }
        }

        // The listener is reset on every bind, so a recycled row always reports the favorite it
        // currently shows. Toggling keeps the icon state and the list in step: with 2 selected,
        // tapping an unselected row adds it and onSelectionChanged receives 3.
        holder.itemView.setOnClickListener {
            if (mode == 0) {
                itemClickListener?.invoke(viewHolder.binding.avatar, favorite)
            } else {
                viewHolder.binding.icon.isSelected = !viewHolder.binding.icon.isSelected
                if (viewHolder.binding.icon.isSelected) {
                    selectedFavorites.add(favorite)
                    viewHolder.binding.divider.visibility = View.INVISIBLE
                } else {
                    selectedFavorites.remove(favorite)
                    viewHolder.binding.divider.visibility = View.VISIBLE
                }
                onSelectionChanged?.invoke(selectedFavorites.size)
            }
        }

        // The icon toggles the selection the same way a row tap does and reports the new count. It
        // then also calls itemClickListener, passing the icon view.
        viewHolder.binding.icon.setOnClickListener {
            viewHolder.binding.icon.isSelected = !viewHolder.binding.icon.isSelected
            if (viewHolder.binding.icon.isSelected) {
                selectedFavorites.add(favorite)
                viewHolder.binding.divider.visibility = View.INVISIBLE
            } else {
                selectedFavorites.remove(favorite)
                viewHolder.binding.divider.visibility = View.VISIBLE
            }
            onSelectionChanged?.invoke(selectedFavorites.size)
            itemClickListener?.invoke(viewHolder.binding.icon, favorite)
        }

        // The badge shows only when isVip2 returns false and the favorite's vip equals 1. Any
        // other vip value hides it.
        if (!isVip2(SharedPrefsStore) && (favorite.vip == 1)) {
            viewHolder.binding.badge.visibility = View.VISIBLE
        } else {
            viewHolder.binding.badge.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return favorites.size
    }

    inner class FavoriteViewHolder(@JvmField val binding: OverlayBinding): RecyclerView.ViewHolder(binding.rootView)
}
