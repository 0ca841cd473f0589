/*
 * Exposes the portrait center screen's root with four plain views and two RecyclerViews as
 * non-null properties. The plain views are a back button, a guide image, an explore button and an
 * empty-state layout, and the lists are for profiles and tasks. Each is resolved with !! during
 * construction. inflate builds the layout with no parent, and bind wraps an existing tree.
 */
package di

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/activity_portray_center (PortrayCenterActivity). */
class ActivityPortrayCenterBinding(private val rootView: View) : ViewBinding {
    val ivBack: View = rootView.findViewById<View>(R.id.iv_back)!!
    val ivGuide: View = rootView.findViewById<View>(R.id.iv_guide)!!
    val btnExplore: View = rootView.findViewById<View>(R.id.btn_explore)!!
    val layoutEmpty: View = rootView.findViewById<View>(R.id.layout_empty)!!
    /**
     * Only the two lists are typed as RecyclerView; the other four properties are View, so callers
     * reach only View methods on them. A missing id here throws NullPointerException before the
     * task list is looked up.
     */
    val rvProfile: RecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_profile)!!
    val rvTask: RecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_task)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPortrayCenterBinding = ActivityPortrayCenterBinding(inflater.inflate(R.layout.activity_portray_center, null, false))

        @JvmStatic
        fun bind(view: View): ActivityPortrayCenterBinding = ActivityPortrayCenterBinding(view)
    }
}
