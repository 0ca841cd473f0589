/*
 * Holds the show case screen's views, looked up from the inflated root in declaration order while
 * the object is constructed. Only inflate can build it, and it inflates with no parent, leaving
 * attachment to the caller.
 */
package app.common.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** Views of layout show_case (written by hand); a missing view fails with its id. */
class ShowCaseBinding private constructor(private val root: View) : ViewBinding {
    val scrollView: NestedScrollView = need(R.id.scroll_view)
    val ivTop: ImageView = need(R.id.iv_top)
    val recyclerView: RecyclerView = need(R.id.recycler_view)
    val tvTitle: TextView = need(R.id.tv_title)
    val ivBack: ImageView = need(R.id.iv_back)
    val ivHelp: ImageView = need(R.id.iv_help)
    val ivHome: ImageView = need(R.id.iv_home)

    override fun getRoot(): View = root

    /**
     * Throws a NullPointerException naming the id's resource when the layout lacks that view, so
     * construction stops at the first missing id.
     */
    private fun <T : View> need(id: Int): T =
        root.findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ShowCaseBinding =
            ShowCaseBinding(inflater.inflate(R.layout.show_case, null, false))
    }
}
