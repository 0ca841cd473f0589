/*
 * Shows user jobs as ranked rows. setData replaces the whole list, and each bind fills one row
 * from one job: rank, rank icon, owner, work picture through Glide, and like state and count. Row
 * taps and like taps go to separate listeners, and both get the row's root view.
 */
package jh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.ActivityModel
import com.tallerex.kepai.models.UserJobModel

/** The ranked works of a digg-rank activity (rows of item_selfie_rank, each root tagged with its job id). */
class SelfieRankAdapter(var model: ActivityModel?) : RecyclerView.Adapter<SelfieRankAdapter.Row>() {
    class Row(view: View) : RecyclerView.ViewHolder(view)

    private val jobs = ArrayList<UserJobModel>()
    private var itemClick: ((View, UserJobModel) -> Unit)? = null
    private var likeClick: ((View, UserJobModel) -> Unit)? = null

    fun onItemClick(listener: (View, UserJobModel) -> Unit) {
        itemClick = listener
    }

    fun onLikeClick(listener: (View, UserJobModel) -> Unit) {
        likeClick = listener
    }

    /**
     * The items go into the adapter's own list, so later changes to the caller's list do not show
     * until setData runs again.
     */
    fun setData(list: List<UserJobModel>) {
        jobs.clear()
        jobs.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_selfie_rank, parent, false))

    override fun getItemCount() = jobs.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val job = jobs[position]
        val view = holder.itemView
        // Holders are recycled, so the tag is set again on every bind to keep the job id of the
        // job now shown.
        view.tag = job.job_id
        // A job without its own rank gets its one-based position, so the third row shows 3.
        view.findViewById<TextView>(R.id.tv_rank)!!.text = (job.rank ?: position + 1).toString()
        // The activity's reward_rank goes to the job's icon lookup; with no activity model or no
        // reward_rank, 3 is passed.
        view.findViewById<ImageView>(R.id.iv_rank)!!.setImageDrawable(job.getRankIcon(view.context, model?.reward_rank ?: 3))
        view.findViewById<TextView>(R.id.tv_owner)!!.text = job.owner?.toString() ?: ""
        Glide.with(view).load(job.job_url).into(view.findViewById<ImageView>(R.id.iv_work)!!)
        // A null digged counts as not liked, and a null digg count shows 0.
        view.findViewById<AppCompatImageView>(R.id.iv_like)!!.isSelected = job.digged == true
        view.findViewById<AppCompatTextView>(R.id.tv_like_count)!!.text = (job.digg ?: 0).toString()
        view.setOnClickListener { itemClick?.invoke(it, job) }
        // The listener gets the tagged row root, not the icon, so a handler can find the row by
        // job id.
        view.findViewById<View>(R.id.iv_like)!!.setOnClickListener { likeClick?.invoke(view, job) }
    }
}
