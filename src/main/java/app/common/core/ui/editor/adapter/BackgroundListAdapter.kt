/*
 * Lists a product's magazine backgrounds, draws the same face picture on every row and keeps one
 * row selected. setBackground replaces the list and resets the selection to the first row. A tap
 * moves the selection, redraws all rows and passes the tapped background to the listener.
 */
package app.common.core.ui.editor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.ChangeFacePhotoWithBackground
import com.tallerex.kepai.models.MagzineBackgroud

/** The magazine backgrounds of a product, each with the face result on it; VIP backgrounds carry a badge. */
class BackgroundListAdapter : RecyclerView.Adapter<BackgroundListAdapter.BackgroundHolder>() {
    /**
     * Loaded into every row's face image. Set it before setBackground so that the first draw
     * already uses it.
     */
    var faceResultPath: String = ""
    private var backgrounds: List<MagzineBackgroud> = emptyList()
    /**
     * Position of the highlighted row. It starts at 0, so the first background is selected before
     * any tap.
     */
    private var selected = 0
    private var listener: ((MagzineBackgroud?) -> Unit)? = null

    fun setBackground(product: ChangeFacePhotoWithBackground?) {
        // A null product or a null background list gives an empty adapter.
        backgrounds = product?.backgrouds.orEmpty()
        selected = 0
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (MagzineBackgroud?) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = backgrounds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundHolder =
        BackgroundHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ec_background, parent, false))

    override fun onBindViewHolder(holder: BackgroundHolder, position: Int) {
        val background = backgrounds[position]
        holder.itemView.tag = background.backgroud_id
        holder.itemView.isSelected = position == selected
        // A null vip value counts as 0, so no badge is shown.
        holder.vip.visibility = if ((background.vip ?: 0) > 0) View.VISIBLE else View.GONE
        Glide.with(holder.itemView).load(background.bgUrl).into(holder.background)
        Glide.with(holder.itemView).load(faceResultPath).into(holder.face)
        holder.itemView.setOnClickListener {
            // Reads the holder's position at tap time, not the position it was bound at. If the
            // row has left the adapter, this is NO_POSITION (-1): no row stays selected, and
            // getOrNull passes null to the listener.
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            listener?.invoke(backgrounds.getOrNull(selected))
        }
    }

    class BackgroundHolder(view: View) : RecyclerView.ViewHolder(view) {
        val background: ImageView = view.findViewById<ImageView>(R.id.iv_ec_bg)!!
        val face: ImageView = view.findViewById<ImageView>(R.id.iv_ec_face)!!
        val vip: View = view.findViewById<View>(R.id.iv_ec_vip)!!
    }
}
