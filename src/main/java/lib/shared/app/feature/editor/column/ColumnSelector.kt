/*
 * Holds one column and binds its needShowProducts list, one row per product; setting a column
 * redraws the whole list, and while no column is set the list has no rows.
 */
package lib.shared.app.feature.editor.column

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.EditorChoiceColumn

/** The product list of editor's choice: the selected column's products (covers and names), one per page. */
class ColumnSelector : RecyclerView.Adapter<ColumnSelector.ProductHolder>() {
    private var column: EditorChoiceColumn? = null

    fun setSelectedColumn(column: EditorChoiceColumn) {
        this.column = column
        notifyDataSetChanged()
    }

    fun selectedColumn(): EditorChoiceColumn? = column

    override fun getItemCount(): Int = column?.needShowProducts?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder =
        ProductHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ec_product, parent, false))

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        // A position past the product list's end leaves the holder as it was, without throwing.
        val product = column?.needShowProducts?.getOrNull(position) ?: return
        // The product id is kept as the row's tag, so code holding the row view can tell which
        // product it shows.
        holder.itemView.tag = product.product_id
        holder.name.text = product.pname_chs
        Glide.with(holder.itemView).load(product.cover).into(holder.cover)
    }

    class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a row layout without these ids fail as soon as the holder is created.
         */
        val cover: ImageView = view.findViewById<ImageView>(R.id.iv_ec_cover)!!
        val name: TextView = view.findViewById<TextView>(R.id.tv_ec_name)!!
    }
}
