/*
 * Keeps its own ordered copy of the selection, which setItems replaces wholesale and move reorders
 * in place. Each entry is drawn as a 64dp code-built thumbnail with a small delete icon in the
 * top-end corner. Deleting only reports the item and its position to the listener; removing it is
 * left to the caller.
 */
package og

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kb.LocalMedia

/** The picker's strip of selected media (thumbnail with a delete mark), in the order the user picked or dragged. */
open class SelectedMediaAdapter : RecyclerView.Adapter<SelectedMediaAdapter.Holder>() {
    private val items = mutableListOf<LocalMedia>()
    private var onDelete: ((LocalMedia, Int) -> Unit)? = null

    class Holder(root: FrameLayout, val image: ImageView, val delete: ImageView) : RecyclerView.ViewHolder(root)

    /**
     * Returns a copy, so callers can edit it without disturbing the adapter's order.
     */
    fun getItems(): MutableList<LocalMedia> = items.toMutableList()

    fun setItems(list: List<LocalMedia>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun move(from: Int, to: Int) {
        // Out-of-range indexes do nothing. Removing and then inserting at `to` shifts the items in
        // between; for example, move(0,2) on [a,b,c] gives [b,c,a].
        if (from !in items.indices || to !in items.indices) return
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
    }

    fun setOnDeleteListener(listener: (LocalMedia, Int) -> Unit) {
        onDelete = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = (parent.resources.displayMetrics.density * 64).toInt()
        val root = FrameLayout(parent.context).apply { layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 8 } }
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val delete = ImageView(parent.context).apply {
            setImageResource(android.R.drawable.ic_delete)
            contentDescription = "delete"
        }
        root.addView(image, FrameLayout.LayoutParams(size, size))
        root.addView(delete, FrameLayout.LayoutParams(size / 3, size / 3, Gravity.END or Gravity.TOP))
        return Holder(root, image, delete)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val media = items[position]
        Glide.with(holder.image).load(media.path).into(holder.image)
        holder.delete.setOnClickListener {
            // The position is read at tap time because moves and deletes since binding may have
            // changed it. A holder that is being removed reports NO_POSITION and is ignored.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onDelete?.invoke(items[at], at)
        }
    }

    override fun getItemCount(): Int = items.size
}
