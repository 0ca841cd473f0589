/*
 * Binds a fixed list of templates given at construction, with one selection matched by id.
 * selectModel only stores the choice; rows reflect it on their next bind, so the caller has to
 * notify a change itself. A tap reports the template to the listener and does not select it.
 */
package animevideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.KePaiTemplateModel

/**
 * The anime image-to-video screen's row of video templates, the chosen one marked. (Another
 * screen's strip of works has the same name in package adapter; the roles differ.)
 */
class PhotoChangeFaceAdapter(private val models: List<KePaiTemplateModel>, private val showVip: Boolean) :
    RecyclerView.Adapter<PhotoChangeFaceAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_cover)!!
        val name: TextView = view.findViewById(R.id.tv_name)!!
    }

    private var selected: KePaiTemplateModel? = null
    private var onItemClick: ((KePaiTemplateModel) -> Unit)? = null

    fun getSelectedModel(): KePaiTemplateModel? = selected

    fun selectModel(model: KePaiTemplateModel?) {
        selected = model
    }

    fun setOnItemClickListener(listener: (KePaiTemplateModel) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_anime_video_template, parent, false))

    override fun getItemCount() = models.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = models[position]
        // This sets the view's selected state, which state-keyed drawables in the layout follow.
        // The alpha below is read back from it, so selected rows are opaque and others are dimmed
        // to 0.6.
        holder.itemView.isSelected = model.id == selected?.id
        holder.itemView.alpha = if (holder.itemView.isSelected) 1f else 0.6f
        // The VIP suffix needs both showVip and a positive vip, giving for example "Name VIP" for
        // vip 1; otherwise only the name shows.
        holder.name.text = model.getName() + if (showVip && model.vip > 0) " VIP" else ""
        Glide.with(holder.itemView).load(model.cover).into(holder.cover)
        holder.itemView.setOnClickListener { onItemClick?.invoke(model) }
    }
}
