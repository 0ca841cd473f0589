/*
 * Shows the URLs of one portrait task as pages. setData replaces the list and redraws every page.
 */
package ug

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tallerex.kepai.models.PortrayResultTaskModel

/** PreviewPortrayTask's pages: one full-size image of the job a page. */
class PortrayPreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var urls: List<String> = emptyList()

    fun setData(task: PortrayResultTaskModel?) {
        // A null task or a null URL list gives zero pages.
        urls = task?.urls.orEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val metrics = parent.resources.displayMetrics
        val image = ImageView(parent.context).apply {
            // Each page is four fifths of the screen width, e.g. 864 px on a 1080 px screen, and
            // as tall as the list.
            layoutParams = ViewGroup.LayoutParams(metrics.widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder makes only ImageViews. Glide replaces any
        // earlier load into a recycled view.
        val image = holder.itemView as ImageView
        Glide.with(image).load(urls[position]).into(image)
    }

    override fun getItemCount(): Int = urls.size
}
