/*
 * Feeds a RecyclerView with tip rows inflated from item_avatar_tip. setDatas replaces the whole
 * list and redraws it. Each bound row shows its entry's image and text resources, with the text
 * tinted by one fixed colour for the good set and another for the poor set.
 */
package me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.weshot.cn.R
import ik.ApiResult

/** The good (correct = true) or poor sample photos of the avatar tips, each with its text. */
class TipAdapter(val correct: Boolean) : RecyclerView.Adapter<TipAdapter.Holder>() {
    /**
     * The adapter keeps its own copy of the last list given to setDatas, so later changes to the
     * caller's list do not reach it.
     */
    private val datas = mutableListOf<ApiResult>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_tip)!!
        val text: TextView = view.findViewById<TextView>(R.id.tv_tip)!!
    }

    fun setDatas(list: List<ApiResult>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_tip, parent, false))

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageResource(datas[position].imageRes)
        holder.text.setText(datas[position].textRes)
        holder.text.setTextColor(if (correct) 0xFF2E7D32.toInt() else 0xFFC62828.toInt())
    }
}
