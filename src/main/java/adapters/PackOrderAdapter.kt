/*
 * Lists avatar pack orders, one row each, from a list that setDatas swaps in whole. Each bind
 * derives the title text, the order number, a status label and a cover image, blurring the cover
 * while the style of the first result is locked. The tap callback gets the order together with the
 * same title string just shown.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.AvatarPackOrder
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The avatar pack orders: a photo of each (its first avatar once done, else its first uploaded photo),
 * its title (styles and photos a style), its number and status. A tap gives the order and its title.
 */
class PackOrderAdapter(@Suppress("unused") private val model: ViewModel) : RecyclerView.Adapter<PackOrderAdapter.Holder>() {
    private var datas: List<AvatarPackOrder> = emptyList()
    private var onItemClick: ((AvatarPackOrder, String) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById<ImageView>(R.id.iv_cover)!!
        val title: TextView = view.findViewById<TextView>(R.id.tv_title)!!
        val number: TextView = view.findViewById<TextView>(R.id.tv_number)!!
        val status: TextView = view.findViewById<TextView>(R.id.tv_status)!!
    }

    fun setOnItemClick(click: (AvatarPackOrder, String) -> Unit) {
        onItemClick = click
    }

    fun setDatas(list: List<AvatarPackOrder>) {
        datas = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_pack_order, parent, false))

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = datas[position]
        val res = holder.itemView.resources
        val styles = order.result?.size ?: 0
        // The title's two counts are the number of result entries and the number of URLs in the
        // first one; with no result both are 0.
        val title = res.getString(R.string.avatar_order_title, styles, order.result?.firstOrNull()?.decryptedUrl?.size ?: 0)
        holder.title.text = title
        holder.number.text = res.getString(R.string.avatar_order_number, order.avatar_order.toString())
        holder.status.setText(
            when (order.status) {
                0 -> R.string.avatar_order_queued
                1 -> R.string.avatar_order_making
                2 -> R.string.avatar_order_done
                else -> R.string.avatar_order_failed
            }
        )
        // The cover prefers the first decrypted avatar URL. With no result it falls back to the
        // first uploaded image, and with neither, Glide is given null.
        val cover = order.result?.firstOrNull()?.decryptedUrl?.firstOrNull() ?: order.image_list?.firstOrNull()
        val request = Glide.with(holder.cover).load(cover)
        // a done pack's avatar shows clear only once its style is unlocked
        val clear = order.result.isNullOrEmpty() || order.isUnlocked(order.result!!.first().style_id)
        if (clear) request.into(holder.cover) else request.transform(BlurTransformation(25, 4)).into(holder.cover)
        holder.itemView.setOnClickListener { onItemClick?.invoke(order, title) }
    }
}
