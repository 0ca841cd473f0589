/*
 * Shows a list of image URLs as fixed-height rows loaded through Glide, blurring every row except,
 * optionally, the first. setDatas swaps in the whole list and redraws every row. setOnItemClick
 * stores the one callback that each row's tap forwards its URL to.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The images of one locked style: all blurred, except the first when firstNotBlur (the style's best image,
 * shown clear on the banner before). A tap on any image calls the item click.
 */
class SingleAvatarAdapter(private val firstNotBlur: Boolean) : RecyclerView.Adapter<SingleAvatarAdapter.Holder>() {
    /**
     * Holds the caller's list itself, not a copy, so later changes to it are not announced to the
     * RecyclerView.
     */
    private var datas: MutableList<String> = mutableListOf()
    private var onItemClick: ((String) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_image)!!
    }

    fun setDatas(list: MutableList<String>) {
        datas = list
        notifyDataSetChanged()
    }

    fun setOnItemClick(click: (String) -> Unit) {
        onItemClick = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_image, parent, false)
        // Each row is full width and 320dp tall, converted to pixels by density: at density 3.0
        // that is 960 px. These params replace the inflated root's own.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (parent.resources.displayMetrics.density * 320).toInt())
        return Holder(view)
    }

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val url = datas[position]
        val request = Glide.with(holder.image).load(url)
        // The first row stays clear only when firstNotBlur is true; with false every row, the
        // first included, gets the radius 25, sampling 4 blur.
        if (position == 0 && firstNotBlur) request.into(holder.image)
        else request.transform(BlurTransformation(25, 4)).into(holder.image)
        // The listener is set anew on every bind, so a recycled row reports the URL it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener { onItemClick?.invoke(url) }
    }
}
