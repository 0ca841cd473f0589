/*
 * Shows evenly spaced frames from one video as a strip of thumbnails, one item per excerpt. Each
 * bound item asks Glide for the frame at its time offset and forces the image to the configured
 * width and height.
 */
package app.video.frame

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvodex.weshot.cn.R

class VideoFrameAdapter(
    val excerpt: Int,
    var height: Int,
    var width: Int,
    var duration: Int,
    var videoUrl: String
) :
    RecyclerView.Adapter<VideoFrameAdapter.FrameViewHolder>() {

    inner class FrameViewHolder(var binding: ImageItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        val context = holder.itemView.context
        /**
         * The offset is duration/excerpt whole units times position, scaled by 1000 into Glide's
         * microsecond frame time; with duration 10000 and excerpt 5, item 2 asks for 1000 * 2000 *
         * 2 = 4,000,000. Integer division drops the remainder.
         */
        val stamp = 1000 * (duration / excerpt).toLong() * position.toLong()
        val frameOption =
            RequestOptions().frame(stamp)
        Glide.with(context)
            .asBitmap()
            .load(videoUrl)
            .apply(frameOption)
            .into(holder.binding.image)
        ConstraintSet() // created but never used

        val layout = holder.binding.image.layoutParams as ConstraintLayout.LayoutParams
        layout.width = width
        layout.height = height
        holder.binding.image.layoutParams = layout

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        // Inflated with a null parent, so the root's XML layout params are not applied; binding
        // sets the image size itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_frame, null, false)
        val image = view.findViewById<ImageView>(R.id.iv_frame)
        if (image == null) {
            val resourceName = view.resources.getResourceName(R.id.iv_frame)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val binding = ImageItemBinding(view as ConstraintLayout, image)
        return FrameViewHolder(binding)
    }

    override fun getItemCount(): Int = excerpt
}
