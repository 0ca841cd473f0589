/*
 * Binds a grid of AnimeStyleModel items to the item_anime_style layout. Assigning datas replaces
 * the list and redraws every row, and a tap on a row hands that style to the listener stored by
 * setOnItemClickListener, if one is set.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.AnimeStyleModel

/** The anime styles of a category in a grid: cover, name, a VIP badge on the styles for members. */
class StyleAdapter : RecyclerView.Adapter<StyleAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_cover)!!
        val vip: View = view.findViewById(R.id.iv_vip)!!
        val name: TextView = view.findViewById(R.id.tv_name)!!
    }

    /**
     * The setter keeps the caller's list itself, not a copy; changes made to it afterwards are not
     * announced to the RecyclerView until the next assignment.
     */
    var datas: MutableList<AnimeStyleModel> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var onItemClick: ((AnimeStyleModel) -> Unit)? = null

    fun setOnItemClickListener(listener: (AnimeStyleModel) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_anime_style, parent, false))

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val style = datas[position]
        holder.name.text = style.getName()
        // A null vip counts as 0, so the badge shows only for a positive value such as 1 and is
        // hidden for 0, null or negatives.
        holder.vip.visibility = if ((style.vip ?: 0) > 0) View.VISIBLE else View.GONE
        Glide.with(holder.itemView).load(style.cover).into(holder.cover)
        holder.itemView.setOnClickListener { onItemClick?.invoke(style) }
    }
}
