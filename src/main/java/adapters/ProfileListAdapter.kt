/*
 * Shows ProfileModel rows built in code: a 64dp photo and a label on a 72dp row. setDatas copies
 * the given list into the adapter's own, so later changes to the caller's list don't show. The
 * selection is matched by id, set with setSelectedItem and read back with getSelectedItem, and
 * each change to it redraws every row. A tap only reports the profile; it does not select it.
 */
package adapters

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tallerex.kepai.models.ProfileModel

/**
 * The profiles to choose from (ChooseSingleProfile, ChooseMultiProfile): a row a profile with its first
 * photo; the selected one is highlighted. ChooseMultiProfile's call forms are in adapter.ProfileListAdapter.
 */
open class ProfileListAdapter : RecyclerView.Adapter<ProfileListAdapter.Holder>() {
    private val items = mutableListOf<ProfileModel>()
    private var selected: ProfileModel? = null
    private var onClick: ((ProfileModel) -> Unit)? = null

    class Holder(root: LinearLayout, val image: ImageView, val name: TextView) : RecyclerView.ViewHolder(root)

    /**
     * A null list simply clears the rows.
     */
    fun setDatas(list: List<ProfileModel>?) {
        items.clear()
        items.addAll(list.orEmpty())
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (ProfileModel) -> Unit) {
        onClick = listener
    }

    fun setSelectedItem(profile: ProfileModel?) {
        selected = profile
        notifyDataSetChanged()
    }

    fun getSelectedItem(): ProfileModel? = selected

    /**
     * Returns a read-only view of the adapter's own list, so it reflects later setDatas calls.
     */
    val profiles: List<ProfileModel> get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        val root = LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (density * 72).toInt())
            gravity = android.view.Gravity.CENTER_VERTICAL
        }
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val name = TextView(parent.context).apply { setPadding((density * 12).toInt(), 0, 0, 0) }
        root.addView(image, LinearLayout.LayoutParams((density * 64).toInt(), (density * 64).toInt()))
        root.addView(name)
        return Holder(root, image, name)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        // The label is the id followed by the photo count, so id 5 with 3 photos shows "#5 (3)".
        holder.name.text = "#" + model.id + " (" + model.photos.size + ")"
        Glide.with(holder.image).load(model.photos.firstOrNull()).into(holder.image)
        // Rows are matched by id rather than by instance, so a different object with the selected
        // id is still highlighted.
        holder.itemView.setBackgroundColor(if (model.id == selected?.id) Color.parseColor("#FFE0E0") else Color.TRANSPARENT)
        holder.itemView.setOnClickListener { onClick?.invoke(model) }
    }

    override fun getItemCount(): Int = items.size
}
