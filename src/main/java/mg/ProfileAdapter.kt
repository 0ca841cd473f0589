/*
 * Renders profiles as fixed 80dp square cells built in code, with the list replaced wholesale by
 * setDatas and one click listener that receives the tapped model. A cell either shows a text label
 * for the special id or loads the profile's first photo through Glide.
 */
package mg

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.ProfileModel

/** The "my profiles" row of PortrayCenter: each profile's first photo; id -100 is the "new" cell. */
class ProfileAdapter : RecyclerView.Adapter<ProfileAdapter.Holder>() {
    private val items = mutableListOf<ProfileModel>()
    private var onClick: ((ProfileModel) -> Unit)? = null

    class Holder(root: FrameLayout, val image: ImageView, val label: TextView) : RecyclerView.ViewHolder(root)

    fun setDatas(list: List<ProfileModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (ProfileModel) -> Unit) {
        onClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = (parent.resources.displayMetrics.density * 80).toInt()
        val root = FrameLayout(parent.context).apply {
            // The start margin is an eighth of the cell; for example, 80dp at density 2 gives 160
            // px cells with 20 px gaps.
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginStart = size / 8 }
            setBackgroundColor(Color.parseColor("#EEEEEE"))
        }
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val label = TextView(parent.context).apply { gravity = Gravity.CENTER }
        root.addView(image, FrameLayout.LayoutParams(size, size))
        root.addView(label, FrameLayout.LayoutParams(size, size))
        return Holder(root, image, label)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        // Cells are recycled, so the image is cleared here and the label is emptied in the other
        // branch. Without this, a reused cell would keep the previous profile's photo or text.
        if (model.id == -100) {
            Glide.with(holder.image).clear(holder.image)
            holder.image.setImageDrawable(null)
            holder.label.text = holder.itemView.context.getString(R.string.portray_new_profile)
        } else {
            holder.label.text = ""
            // An empty photo list passes null to Glide.
            Glide.with(holder.image).load(model.photos.firstOrNull()).into(holder.image)
        }
        holder.itemView.setOnClickListener { onClick?.invoke(model) }
    }

    override fun getItemCount(): Int = items.size
}
