/*
 * Holds the folder list in a focusable popup whose content view is a RecyclerView built in code,
 * with no layout file. setFolders replaces the shared folders list and redraws the adapter, which
 * reads that list for each row. The listener is read only when a row is tapped, so it can be set
 * before or after the folders. The anchor from setAnchorView is used when showAsDropDown gets
 * null.
 */
package wh

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kb.MediaFolder

/**
 * The picker's folder list, dropped down under the folder name. A tap reports
 * (position, folder, name, count, cover path) to the listener.
 */
class FolderWindow(private val activity: Activity) :
    PopupWindow(RecyclerView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    /**
     * The adapter's backing list; getFolders returns this same list, so callers see later
     * setFolders changes.
     */
    private val folders = mutableListOf<MediaFolder>()
    private var anchor: View? = null
    private var listener: ((Int, MediaFolder, String, Int, String?) -> Unit)? = null
    /**
     * contentView is the RecyclerView passed to the super constructor, so this cast holds.
     */
    private val list = contentView as RecyclerView

    init {
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup can dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Padding is in raw pixels, not dp, so rows look smaller on denser screens.
                    setPadding(48, 36, 48, 36)
                    setTextColor(Color.BLACK)
                }
                return object : RecyclerView.ViewHolder(row) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val folder = folders[position]
                (holder.itemView as TextView).text = folder.name + " (" + folder.count + ")"
                // Position and folder are captured when the row is bound; notifyDataSetChanged in
                // setFolders rebinds rows, so they stay current. With no listener set, the tap
                // does nothing.
                holder.itemView.setOnClickListener {
                    listener?.invoke(position, folder, folder.name, folder.count, folder.cover)
                }
            }

            override fun getItemCount(): Int = folders.size
        }
    }

    fun setAnchorView(view: View) {
        anchor = view
    }

    fun setOnFolderSelectListener(listener: (Int, MediaFolder, String, Int, String?) -> Unit) {
        this.listener = listener
    }

    fun setFolders(list: List<MediaFolder>) {
        folders.clear()
        folders.addAll(list)
        this.list.adapter?.notifyDataSetChanged()
    }

    fun getFolders(): List<MediaFolder> = folders

    override fun showAsDropDown(anchor: View?) {
        // The popup is not shown over an activity that is finishing.
        if (activity.isFinishing) return
        // When both the argument and the stored anchor are null, null is passed on to the
        // platform.
        super.showAsDropDown(anchor ?: this.anchor)
    }
}
