/*
 * Holds a replaceable list of works and one selected work. Each row loads its work's picture with
 * Glide and marks itself selected when its job_id equals the selected one's, and a click goes to
 * the one listener set last.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.ActivityModel
import com.tallerex.kepai.models.UserJobModel

/** The user-picture screen's strip of an activity's works (list mode): one picture per work, the current one framed. */
class PhotoChangeFaceAdapter(val activityModel: ActivityModel) : RecyclerView.Adapter<PhotoChangeFaceAdapter.Item>() {
    class Item(view: View) : RecyclerView.ViewHolder(view)

    private val jobs = ArrayList<UserJobModel>()
    private var selected: UserJobModel? = null
    private var onJobClick: ((UserJobModel) -> Unit)? = null

    fun setOnJobClick(listener: (UserJobModel) -> Unit) {
        onJobClick = listener
    }

    /**
     * Replaces the contents without notifying the adapter, so the caller has to refresh the list
     * for rows to change.
     */
    fun setDatas(list: List<UserJobModel>) {
        jobs.clear()
        jobs.addAll(list)
    }

    /**
     * Only stores the choice; rows show the new selection state when they are rebound.
     */
    fun selectJob(job: UserJobModel?) {
        selected = job
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Item(LayoutInflater.from(parent.context).inflate(R.layout.item_template_strip, parent, false))

    override fun getItemCount() = jobs.size

    override fun onBindViewHolder(holder: Item, position: Int) {
        val job = jobs[position]
        // Selection is compared by job_id, not by identity, so a fresh copy of the selected work
        // still matches.
        holder.itemView.isSelected = job.job_id == selected?.job_id
        Glide.with(holder.itemView).load(job.job_url).into(holder.itemView.findViewById<ImageView>(R.id.iv_strip_cover)!!)
        // The listener captures this row's work, so a rebound holder reports its new work. Before
        // a listener is set, a click does nothing.
        holder.itemView.setOnClickListener { onJobClick?.invoke(job) }
    }
}
