/*
 * Kotlin binding of preview_portray_task with an action2 view, a close view and a RecyclerView,
 * each looked up once on construction. The companion's inflate and bind both route to the
 * constructor.
 */
package di

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/preview_portray_task (PreviewPortrayTaskActivity). */
class PreviewPortrayTaskBinding(private val rootView: View) : ViewBinding {
    /**
     * The !! makes construction throw NullPointerException on the first missing id. Because of
     * declaration order, action2 is checked before iv_close and recycler_view.
     */
    val action2: View = rootView.findViewById<View>(R.id.action2)!!
    val ivClose: View = rootView.findViewById<View>(R.id.iv_close)!!
    val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PreviewPortrayTaskBinding = PreviewPortrayTaskBinding(inflater.inflate(R.layout.preview_portray_task, null, false))

        @JvmStatic
        fun bind(view: View): PreviewPortrayTaskBinding = PreviewPortrayTaskBinding(view)
    }
}
