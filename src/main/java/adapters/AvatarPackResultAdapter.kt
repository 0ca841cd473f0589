/*
 * Binds a flat list of AvatarResultWrapper rows, with headers and avatars mixed, to one layout
 * whose header text, image and check mark are shown or hidden by type. Unlock state comes from the
 * order passed in, and header text comes from the app config held by the state view model.
 * setEditMode redraws every row so the check marks appear or go. selectedList lives outside the
 * binds, so picks survive those redraws, and it is public so a caller can read them.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.AvatarPackOrder
import com.tallerex.kepai.models.AvatarResultWrapper
import jp.wasabeef.glide.transformations.BlurTransformation
import avatarpack.AvatarPackHelper
import viewmodel.AppConfigViewModel
import viewmodel.avatarConfigData

/**
 * The pack result grid: style headers (type 1, a full row) and avatars (type 0). An avatar of a style that
 * is not unlocked is blurred and can't be selected. In edit mode a tap selects or unselects an avatar
 * (selectedList) before the click listener hears of it.
 */
class AvatarPackResultAdapter(
    private val state: ViewModel?,
    private val order: AvatarPackOrder,
) : RecyclerView.Adapter<AvatarPackResultAdapter.Holder>() {
    private var datas: MutableList<AvatarResultWrapper> = mutableListOf()
    private var listener: ((AvatarResultWrapper) -> Unit)? = null
    private var editMode = false
    val selectedList: MutableList<AvatarResultWrapper> = mutableListOf()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_image)!!
        val check: ImageView = view.findViewById<ImageView>(R.id.iv_check)!!
        val header: TextView = view.findViewById<TextView>(R.id.tv_header)!!
    }

    fun setDatas(list: MutableList<AvatarResultWrapper>) {
        datas = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(l: (AvatarResultWrapper) -> Unit) {
        listener = l
    }

    fun setEditMode(on: Boolean) {
        editMode = on
        notifyDataSetChanged()
    }

    /**
     * The wrapper's type field is the view type; onBindViewHolder treats the value 1 as a header
     * and binds every other value as an avatar.
     */
    override fun getItemViewType(position: Int) = datas[position].type

    override fun getItemCount() = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_result, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = datas[position]
        val isHeader = item.type == 1
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = isHeader
        holder.header.visibility = if (isHeader) View.VISIBLE else View.GONE
        holder.image.visibility = if (isHeader) View.GONE else View.VISIBLE
        holder.check.visibility = if (!isHeader && editMode) View.VISIBLE else View.GONE
        if (isHeader) {
            // Only an AppConfigViewModel supplies the style list; any other state, or a null one,
            // passes null styles to unlockText.
            val styles = (state as? AppConfigViewModel)?.avatarConfigData()?.value?.avatar_style_list
            // An empty label falls back to the style id, so style 12 shows "#12"; a null gender on
            // the order counts as 0.
            holder.header.text = AvatarPackHelper.unlockText(item.styleId, styles, order.gender ?: 0).ifEmpty { "#${item.styleId}" }
            holder.itemView.setOnClickListener(null)
            return
        }
        val unlocked = order.isUnlocked(item.styleId)
        val request = Glide.with(holder.image).load(item.url)
        if (unlocked) request.into(holder.image) else request.transform(BlurTransformation(25, 4)).into(holder.image)
        holder.check.isSelected = selectedList.contains(item)
        holder.itemView.setOnClickListener {
            if (editMode && unlocked) {
                // remove returns false when the item was not picked, so one tap toggles it: the
                // first tap adds, the second removes. The mark is updated in place without a
                // rebind. Taps on locked avatars never change the picks, but they still reach the
                // listener.
                if (!selectedList.remove(item)) selectedList.add(item)
                holder.check.isSelected = selectedList.contains(item)
            }
            listener?.invoke(item)
        }
    }
}
