/*
 * Shows a list of RenderInfo entries as material tiles in a RecyclerView. onCreateViewHolder
 * inflates item_material and checks each required child before it builds a LottieItemBinding.
 * onBindViewHolder passes the item at that position to take. take sets visibilities by type and
 * selection, shows the text or loads the image, picks the type's placeholder, installs a new click
 * listener and toggles the tap guide. items, selectedPosition and the two callbacks are public
 * mutable state, which the owning screen and the click listener share with the binding code.
 */
package app.ui.musicedit.render

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LottieItemBinding
import app.prefs.SharedPrefsStore
import app.prefs.tapGuideFlag
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.RenderInfo
import com.tallerex.kepai.models.RenderType

class MaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null is treated as an empty list: getItemCount reports 0 and onBindViewHolder binds nothing.
     */
    var items: List<RenderInfo>? = null

    var onItemClick: ((render: Int) -> Unit)? = null

    // 素材选择变化事件
    var onSelectionChanged: ((Int) -> Unit)? = null

    @JvmField
    var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount() = items?.size ?: 0

    /**
     * viewType is ignored, so every row, of any RenderType, uses item_material and the same holder
     * class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_material, parent, false)
        // 逐个查找必需的控件，缺失时抛出异常
        var missingId = R.id.cv_holder
        val cvHolder = view.findViewById<CardView>(R.id.cv_holder)
        if (cvHolder != null) {
            missingId = R.id.iv_acting_item
            val ivActingItem = view.findViewById<ImageView>(R.id.iv_acting_item)
            if (ivActingItem != null) {
                missingId = R.id.iv_placeholder
                val ivPlaceholder = view.findViewById<ImageView>(R.id.iv_placeholder)
                if (ivPlaceholder != null) {
                    missingId = R.id.iv_selecting_item
                    val ivSelectingItem = view.findViewById<ImageView>(R.id.iv_selecting_item)
                    if (ivSelectingItem != null) {
                        missingId = R.id.placeholder
                        val placeholder = view.findViewById<CardView>(R.id.placeholder)
                        if (placeholder != null) {
                            missingId = R.id.tap_guide
                            val tapGuide = view.findViewById<LottieAnimationView>(R.id.tap_guide)
                            if (tapGuide != null) {
                                // This child is looked up by the banner library's R.id.text, not
                                // by an id from this app's R class.
                                missingId = com.youth.banner.R.id.text
                                val textView = view.findViewById<TextView>(com.youth.banner.R.id.text)
                                if (textView != null) {
                                    missingId = R.id.tv_duration
                                    val tvDuration = view.findViewById<TextView>(R.id.tv_duration)
                                    if (tvDuration != null) {
                                        missingId = R.id.view_bg
                                        val viewBg = view.findViewById<View>(R.id.view_bg)
                                        if (viewBg != null) {
                                            missingId = R.id.view_selected_mask
                                            val viewSelectedMask = view.findViewById<View>(R.id.view_selected_mask)
                                            if (viewSelectedMask != null) {
                                                missingId = R.id.view_selected_mask_text
                                                val viewSelectedMaskText =
                                                    view.findViewById<View>(R.id.view_selected_mask_text)
                                                if (viewSelectedMaskText != null) {
                                                    // The root must be a ConstraintLayout, or this cast
                                                    // throws ClassCastException.
                                                    val layout = view as ConstraintLayout
                                                    val binding = LottieItemBinding(
                                                        layout, cvHolder, ivActingItem, ivPlaceholder,
                                                        ivSelectingItem, placeholder, tapGuide, textView,
                                                        tvDuration, viewBg, viewSelectedMask, viewSelectedMaskText
                                                    )
                                                    return MaterialViewHolder(binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MaterialViewHolder).itemView.let {
            items?.get(position)?.apply {
                take(holder, position, this)
            }
        }
    }

    private fun take(
        holder: MaterialViewHolder,
        position: Int,
        info: RenderInfo
    ) {
        // Each branch sets every visibility explicitly, because holders are recycled and would
        // otherwise keep the previous item's state. TEXT tiles highlight with dividerB and show
        // story as text. All other types highlight with dividerA and imageC and load story through
        // Glide into imageA.
        when (info.type) {
            // 文本
            RenderType.TEXT.value -> {
                holder.binding.titleText.visibility = View.VISIBLE
                holder.binding.dividerA.visibility = View.INVISIBLE
                holder.binding.imageC.visibility = View.INVISIBLE
                // Selection is compared with the holder's adapterPosition, not the position
                // argument. With selectedPosition 2, only the holder currently at position 2 shows
                // its highlight.
                if (selectedPosition == holder.adapterPosition) {
                    holder.binding.dividerB.visibility = View.VISIBLE
                } else {
                    holder.binding.dividerB.visibility = View.INVISIBLE
                }
                holder.binding.titleText.text = info.story
            }
            else -> {
                holder.binding.dividerB.visibility = View.INVISIBLE
                holder.binding.titleText.visibility = View.INVISIBLE
                if (selectedPosition == holder.adapterPosition) {
                    holder.binding.dividerA.visibility = View.VISIBLE
                    holder.binding.imageC.visibility = View.VISIBLE
                } else {
                    holder.binding.dividerA.visibility = View.INVISIBLE
                    holder.binding.imageC.visibility = View.INVISIBLE
                }
                // Glide is bound to the root view's context and uses story as the load source.
                // When the holder is rebound, a new into call on imageA replaces the earlier
                // request for that view.
                Glide.with(holder.binding.root.context)
                    .load(info.story)
                    .into(holder.binding.imageA)
            }
        }
        // The placeholder art for imageB is chosen by type. A type that matches none of these four
        // values leaves imageB as it was after an earlier bind.
        when (info.type) {
            RenderType.TEXT.value -> {
                holder.binding.imageB.setImageResource(R.mipmap.text_placeholder)
            }
            RenderType.IMAGE.value -> {
                holder.binding.imageB.setImageResource(R.mipmap.img_placeholder)
            }
            RenderType.VIDEO_OR_IMAGE.value -> {
                holder.binding.imageB.setImageResource(R.mipmap.img_video_placeholder)
            }
            RenderType.VIDEO.value -> {
                holder.binding.imageB.setImageResource(R.mipmap.video_placeholder)
            }
        }
        // The listener is replaced on every bind. It captures this bind's position and info: a
        // repeat tap on the selected filled media row reports onSelectionChanged, any other tap
        // onItemClick and moves the selection.
        holder.itemView.setOnClickListener(RenderItemClickListener(this, position, info, holder))
        // 只在第一次显示引导动画
        if (position == 0 && !SharedPrefsStore.tapGuideFlag) {
            // The flag is read at each bind, so after SharedPrefsStore.tapGuideFlag turns true,
            // the guide leaves row 0 only once that row is bound again.
            holder.binding.animation.visibility = View.VISIBLE
        } else {
            holder.binding.animation.visibility = View.INVISIBLE
        }
    }

    /**
     * As an inner class it holds a reference to the adapter. It keeps the binding so take can
     * reach the tile's views without repeated findViewById calls.
     */
    inner class MaterialViewHolder(val binding: LottieItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }
}
