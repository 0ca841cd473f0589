/*
 * Draws each portrait job as a code-built row holding a thumbnail, a name-plus-status text and a
 * retry button, from a list that setDatas replaces wholesale. The row's name comes from nameOf,
 * which asks the shared AppConfigViewModel for its discover model. That same name is passed to the
 * row-click listener, while the retry listener gets only the model.
 */
package mg

import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.PortrayResultTaskModel
import viewmodel.AppConfigViewModel

/**
 * PortrayCenter's task list: one row a portrait job (its first result, the style's name, its status).
 * A failed job (status 4) shows a retry button; a row opens the job's results with the row's name.
 */
class PortrayTaskAdapter(private val viewModel: AppConfigViewModel) : RecyclerView.Adapter<PortrayTaskAdapter.Holder>() {
    private val items = mutableListOf<PortrayResultTaskModel>()
    private var onClick: ((PortrayResultTaskModel, String) -> Unit)? = null
    private var onRetry: ((PortrayResultTaskModel) -> Unit)? = null

    class Holder(root: LinearLayout, val image: ImageView, val name: TextView, val retry: Button) : RecyclerView.ViewHolder(root)

    fun setDatas(list: List<PortrayResultTaskModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (PortrayResultTaskModel, String) -> Unit) {
        onClick = listener
    }

    fun setOnRetryClickListener(listener: (PortrayResultTaskModel) -> Unit) {
        onRetry = listener
    }

    /**
     * Only the single discover model held by the view model is consulted. If its id matches the
     * job's style_id, its international name is used; otherwise the job id is, so job 42 reads
     * "#42".
     */
    fun nameOf(model: PortrayResultTaskModel): String =
        viewModel.getDiscoverModel()?.takeIf { it.id == model.style_id }?.getInternationalName() ?: ("#" + model.job_id)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        val root = LinearLayout(parent.context).apply {
            // The row height and the 64dp thumbnail are dp values scaled by density; for example,
            // 72 × 2.0 gives 144 px on a 2.0-density screen.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (density * 72).toInt())
            gravity = android.view.Gravity.CENTER_VERTICAL
        }
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val name = TextView(parent.context)
        val retry = Button(parent.context).apply { setText(R.string.portray_retry) }
        root.addView(image, LinearLayout.LayoutParams((density * 64).toInt(), (density * 64).toInt()))
        // Zero width with weight 1 lets the name take whatever space the image and the button
        // leave.
        root.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(retry)
        return Holder(root, image, name, retry)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        val name = nameOf(model)
        // A null status is formatted as 0.
        holder.name.text = name + "  " + holder.itemView.context.getString(R.string.portray_task_status, (model.status ?: 0L).toInt())
        Glide.with(holder.image).load(model.urls?.firstOrNull()).into(holder.image)
        holder.retry.visibility = if (model.status == 4L) android.view.View.VISIBLE else android.view.View.GONE
        // Both listeners are read from their fields at tap time, so setting them after binding
        // still takes effect.
        holder.retry.setOnClickListener { onRetry?.invoke(model) }
        holder.itemView.setOnClickListener { onClick?.invoke(model, name) }
    }

    override fun getItemCount(): Int = items.size
}
