/*
 * Wraps the portray task result screen's root and six of its children, all resolved when the
 * binding is constructed. inflate builds the layout with no parent, and bind wraps an existing
 * view. @JvmStatic makes both static for Java callers.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/activity_portray_task_result (PortrayTaskResultActivity). */
class ActivityPortrayTaskResultBinding(private val rootView: View) : ViewBinding {
    /**
     * A missing ID makes its !! throw NullPointerException during construction, before the later
     * properties are read.
     */
    val editBar: View = rootView.findViewById<View>(R.id.edit_bar)!!
    val ivBack: View = rootView.findViewById<View>(R.id.iv_back)!!
    val ivEdit: ImageView = rootView.findViewById<ImageView>(R.id.iv_edit)!!
    val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)!!
    val tvSaveEditMode: TextView = rootView.findViewById<TextView>(R.id.tv_save_edit_mode)!!
    val tvTitle: TextView = rootView.findViewById<TextView>(R.id.tv_title)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPortrayTaskResultBinding = ActivityPortrayTaskResultBinding(inflater.inflate(R.layout.activity_portray_task_result, null, false))

        @JvmStatic
        fun bind(view: View): ActivityPortrayTaskResultBinding = ActivityPortrayTaskResultBinding(view)
    }
}
