/*
 * Shows one category's products in a two-column grid and turns a tap into a launch of the photo
 * change-face screen. The category set by newInstance is flattened across its child categories
 * into one list. The private adapter binds that list to holders, which cache each item's cover,
 * name and VIP badge.
 */
package core.common.app.ui.main.changeface.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.photoChangeFace.PhotoChangeFaceActivity
import com.tallerex.kepai.models.ChangeFacePhoto
import com.tallerex.kepai.models.ChangeFacePhotoCategory

/**
 * One page of the photo change-face tab: the photos of one category (all its sub-categories), two
 * to a row; a tap opens the photo change-face screen on that photo. The main screen keeps no saved state, so the category is simply held here.
 */
class ChangeFacePhotoFragment : Fragment() {

    companion object {
        fun newInstance(category: ChangeFacePhotoCategory) = ChangeFacePhotoFragment().apply {
            this.category = category
        }
    }

    /**
     * Null when the fragment was not made through newInstance, which leaves the grid empty.
     */
    var category: ChangeFacePhotoCategory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_face_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.photo_list)!!
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        // Child categories are concatenated in order: children holding 3 and 2 products give 5
        // cells, the first child's three first. A null category or child list gives an empty list.
        // The click passes an empty category ID when the category or its ID is null.
        list.adapter = PhotoAdapter(category?.child_cates?.flatMap { it.products } ?: listOf()) {
            PhotoChangeFaceActivity.start2(requireActivity(), category?.cate_id ?: "", it.product_id)
        }
    }

    private class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each !! throws during holder creation if the item layout lacks that ID.
         */
        val cover: ImageView = view.findViewById(R.id.photo_cover)!!
        val name: TextView = view.findViewById(R.id.photo_name)!!
        val vip: View = view.findViewById(R.id.iv_vip)!!
    }

    private class PhotoAdapter(val photos: List<ChangeFacePhoto>, val onClick: (ChangeFacePhoto) -> Unit) : RecyclerView.Adapter<PhotoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PhotoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_change_face_photo, parent, false))

        override fun getItemCount() = photos.size

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val photo = photos[position]
            holder.name.text = photo.pname_chs ?: ""
            Glide.with(holder.cover).load(photo.cover).into(holder.cover)
            // Both visibilities are set on every bind because holders are reused. Otherwise a
            // badge from an earlier VIP item would stay on a non-VIP one.
            holder.vip.visibility = if (photo.vip != 0) View.VISIBLE else View.GONE
            // The listener is replaced on each bind so that a reused holder reports its current
            // photo, not the one it first showed.
            holder.itemView.setOnClickListener { onClick(photo) }
        }
    }
}
