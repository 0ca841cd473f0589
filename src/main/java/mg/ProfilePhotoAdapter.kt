/*
 * Shows one profile's photos as 88dp square images, where each cell is a bare ImageView in an
 * anonymous holder. setProfile swaps the list and redraws everything.
 */
package mg

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tallerex.kepai.models.ProfileModel

/** The photos of one profile (PortrayCenter's profile dialog, 3 columns). */
class ProfilePhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var photos: List<String> = emptyList()

    fun setProfile(profile: ProfileModel) {
        photos = profile.photos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val size = (parent.resources.displayMetrics.density * 88).toInt()
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // There are no child views to cache, so an empty anonymous holder is enough.
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder makes the ImageView the whole item view.
        val image = holder.itemView as ImageView
        Glide.with(image).load(photos[position]).into(image)
    }

    override fun getItemCount(): Int = photos.size
}
