/*
 * Shows the URLs of one PortrayResultTaskModel as tiles built in code, each an image with a corner
 * mark. Assigning task redraws every tile. isSelectionMode and selectedUrls are read on each bind,
 * so a change to either made by the caller shows only after the next redraw.
 */
package adapters

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tallerex.kepai.models.PortrayResultTaskModel

/**
 * The images of one portrait job (PortrayTaskResult, 2-column grid). In selection mode a tap adds or
 * removes the image from [selectedUrls] (marked); [onItemClick] is told of every tap.
 */
class PortrayTaskAdapter : RecyclerView.Adapter<PortrayTaskAdapter.Holder>() {
    var task: PortrayResultTaskModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onItemClick: (String) -> Unit = {}
    var isSelectionMode: Boolean = false
    val selectedUrls: MutableList<String> = mutableListOf()

    class Holder(root: FrameLayout, val image: ImageView, val mark: TextView) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Tiles are half the screen width with a 3:4 ratio, so a 1080 px wide screen gives 540 by
        // 720 px. The mark is a sixth of the tile width, 90 px there, in the top end corner.
        val width = parent.resources.displayMetrics.widthPixels / 2
        val root = FrameLayout(parent.context).apply { layoutParams = ViewGroup.LayoutParams(width, width * 4 / 3) }
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val mark = TextView(parent.context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
        root.addView(image, FrameLayout.LayoutParams(width, width * 4 / 3))
        root.addView(mark, FrameLayout.LayoutParams(width / 6, width / 6, Gravity.END or Gravity.TOP))
        return Holder(root, image, mark)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null task, or a position past the end of the URL list, leaves the holder as it was.
        val url = task?.urls?.getOrNull(position) ?: return
        Glide.with(holder.image).load(url).into(holder.image)
        val picked = isSelectionMode && selectedUrls.contains(url)
        holder.mark.text = if (picked) "✓" else ""
        holder.mark.setBackgroundColor(if (picked) Color.parseColor("#FF5A5F") else Color.TRANSPARENT)
        holder.itemView.setOnClickListener {
            if (isSelectionMode) {
                if (!selectedUrls.remove(url)) selectedUrls.add(url)
                // Rebinding just this tile refreshes its mark. bindingAdapterPosition is read at
                // tap time because the position bound earlier may have moved.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            onItemClick(url)
        }
    }

    override fun getItemCount(): Int = task?.urls?.size ?: 0
}
