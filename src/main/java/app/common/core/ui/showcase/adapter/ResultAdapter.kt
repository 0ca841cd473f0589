package app.common.core.ui.showcase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPrefsStore
import app.prefs.isVip
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.database.entity.EditorChoiceResult
import com.tallerex.kepai.models.ChangeFacePhotoWithBackground
import com.tallerex.kepai.models.EditorChoiceColumn
import lib.shared.app.feature.template.choice.viewmodel.ColumnViewModel

/**
 * The show case grid: every product of the column, as the user's saved picture where there is one,
 * else as the product's cover. Each card's root is tagged with its product id (the screen finds the
 * card just saved by it and flips it). A product other than the column's own is paid for a non-VIP user.
 */
class ResultAdapter : RecyclerView.Adapter<ResultAdapter.ResultHolder>() {
    private var column: EditorChoiceColumn? = null
    private var results: Map<String, String> = emptyMap()
    private var onClick: ((ChangeFacePhotoWithBackground?, Boolean) -> Unit)? = null

    fun bindColumn(column: EditorChoiceColumn?) {
        this.column = column
        notifyDataSetChanged()
    }

    fun currentColumn(): EditorChoiceColumn? = column

    fun onProductClick(listener: (ChangeFacePhotoWithBackground?, Boolean) -> Unit) {
        onClick = listener
    }

    /** The last saved picture of each product wins. */
    fun submitResults(list: List<EditorChoiceResult>) {
        results = list.associate { it.product_id to it.resultPath }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = column?.products?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder =
        ResultHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ec_result, parent, false))

    override fun onBindViewHolder(holder: ResultHolder, position: Int) {
        val product = column?.products?.getOrNull(position) ?: return
        val result = results[product.product_id]
        holder.itemView.tag = product.product_id
        holder.flipBg.visibility = View.INVISIBLE
        holder.flipBg.rotationY = 0f
        holder.result.rotationY = 0f
        Glide.with(holder.itemView).load(product.cover).into(holder.cover)
        if (result != null) {
            Glide.with(holder.itemView).load(result).into(holder.result)
            holder.result.visibility = View.VISIBLE
            holder.container.visibility = View.INVISIBLE
        } else {
            holder.result.visibility = View.INVISIBLE
            holder.container.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            val paid = !ColumnViewModel.isSameProduct(product, column) && !SharedPrefsStore.isVip
            onClick?.invoke(product, paid)
        }
    }

    class ResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: View = view.findViewById<View>(R.id.csl_container)!!
        val cover: ImageView = view.findViewById<ImageView>(R.id.iv_ec_result_cover)!!
        val flipBg: View = view.findViewById<View>(R.id.iv_flip_bg)!!
        val result: ImageView = view.findViewById<ImageView>(R.id.iv_result)!!
    }
}
