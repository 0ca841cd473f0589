/*
 * Adapts banner models to a carousel: onCreateHolder inflates the banner layout and binds its card
 * and image views by hand, and onBindView loads each banner's cover into the image with Glide,
 * center-cropped.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageCardBinding
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.BannerModel
import com.youth.banner.adapter.BannerAdapter

class HeadBannerAdapter(mData: List<BannerModel>) :
    BannerAdapter<BannerModel, RecyclerView.ViewHolder>(mData) {
    inner class ViewHolder(var binding: ImageCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindView(
        holder: RecyclerView.ViewHolder?,
        data: BannerModel,
        position: Int,
        size: Int
    ) {
        /**
         * The cast holds because onCreateHolder only ever returns this adapter's ViewHolder.
         */
        val bannerHolder = holder as ViewHolder
        /**
         * The request is sized to the item view's current width and height, which are zero before
         * its first layout pass.
         */
        Glide.with(bannerHolder.itemView.context)
            .load(data.cover)
            .centerCrop()
            .override(bannerHolder.itemView.width, bannerHolder.itemView.height)
            .into(bannerHolder.binding.imageView)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_banner, parent, false)
        // Look up each required view; report the first one that is missing
        var missingId = R.id.cv_holder
        val cardView = view.findViewById<CardView>(R.id.cv_holder)
        if (cardView != null) {
            // Advanced just before each lookup so that, on a fall-through, it names the view that
            // came back null.
            missingId = R.id.iv_banner
            val imageView = view.findViewById<ImageView>(R.id.iv_banner)
            if (imageView != null) {
                // The inflated root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                val binding = ImageCardBinding(view as ConstraintLayout, cardView, imageView)
                return ViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
