/*
 * Supplies search-history strings to a FlowLayout tag view, inflating one item_history layout per
 * entry and writing the string into its text view.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvodex.weshot.cn.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class HistoryTagAdapter(private val fragment: SearchFragment, list: MutableList<String>) :
    TagAdapter<String?>(list) {
    override fun getView(parent: FlowLayout, position: Int, t: String?): View {
        // Parent is passed only for layout params; attach stays false because the tag layout adds
        // the returned view itself.
        val tv = LayoutInflater.from(fragment.context).inflate(R.layout.item_history, parent, false)
        tv.findViewById<TextView>(R.id.tv_history_item)!!.text = t
        return tv
    }
}
