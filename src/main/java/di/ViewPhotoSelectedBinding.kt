/*
 * Kotlin binding of view_photo_selected with no factories: the caller passes the already-inflated
 * root, and six views are found on construction.
 */
package di

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/view_photo_selected (the picker's selected strip, included in its screen). */
class ViewPhotoSelectedBinding(private val rootView: View) : ViewBinding {
    /**
     * Declaration order is lookup order, so the first missing id, starting with ai_tip_layout,
     * throws NullPointerException from !!. A btn_next that is not a Button throws
     * ClassCastException.
     */
    val aiTipLayout: View = rootView.findViewById<View>(R.id.ai_tip_layout)!!
    val btnNext: Button = rootView.findViewById<Button>(R.id.btn_next)!!
    val ivGuide: View = rootView.findViewById<View>(R.id.iv_guide)!!
    val rvSelected: RecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_selected)!!
    val tvSelectTip: TextView = rootView.findViewById<TextView>(R.id.tv_select_tip)!!
    val tvSelectedCount: TextView = rootView.findViewById<TextView>(R.id.tv_selected_count)!!

    override fun getRoot(): View = rootView
}
