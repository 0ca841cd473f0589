package lib.shared.app.feature.face.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.FaceInfo

/**
 * The face slots of a multi-face product: each row shows the user's image for that slot, or the
 * template's face while none is set. A tap selects the slot and reports it; the selected slot is
 * the one a picked photo or avatar goes to (updateFace).
 *
 * One class for the names the screens use: FaceInfoAdapter (editor's choice, photo change face),
 * MultiFaceAdapter (hot-image preview), FaceAdapter (user picture); each name's members are here.
 * The state listener gets true while some slot still has no user image (the confirm button stays
 * disabled then).
 */
class FaceInfoAdapter : RecyclerView.Adapter<FaceInfoAdapter.FaceViewHolder>() {
    private val items = ArrayList<FaceInfo>()
    private var selected: FaceInfo? = null
    private var onItemClick: ((View, FaceInfo) -> Unit)? = null
    private var onIncomplete: ((Boolean) -> Unit)? = null

    fun setItems(list: List<FaceInfo>?) {
        items.clear()
        list?.let { items.addAll(it) }
        if (selected != null && items.none { it === selected }) selected = null
        notifyDataSetChanged()
        reportState()
    }

    fun setFaces(list: List<FaceInfo>?) = setItems(list)
    fun submitList(list: List<FaceInfo>?) = setItems(list)

    fun currentItems(): List<FaceInfo> = items
    fun getFaces(): List<FaceInfo> = items
    fun faceList(): List<FaceInfo> = items
    fun getFaceList(): List<FaceInfo> = items

    fun setSelectedFace(face: FaceInfo?) {
        selected = face
        notifyDataSetChanged()
    }

    fun select(face: FaceInfo?) = setSelectedFace(face)

    /** Photo change face's name for the same step: the default slot becomes the one to fill. */
    fun removeItem(face: FaceInfo?) = setSelectedFace(face)

    fun selectedFace(): FaceInfo? = selected
    fun getSelectedFace(): FaceInfo? = selected

    /** Redraws the slot of this face (same object, or same template face id) with its new image. */
    fun updateFace(face: FaceInfo) {
        val index = items.indexOfFirst { it === face }.takeIf { it >= 0 }
            ?: items.indexOfFirst { it.templateFaceID == face.templateFaceID && it.faceId == face.faceId }
        if (index >= 0) {
            items[index] = face
            notifyItemChanged(index)
        }
        reportState()
    }

    fun updateItem(face: FaceInfo) = updateFace(face)

    fun setOnItemClick(listener: (View, FaceInfo) -> Unit) {
        onItemClick = listener
    }

    fun setOnFaceClick(listener: (View, FaceInfo) -> Unit) = setOnItemClick(listener)

    fun setOnSelectionChanged(listener: (Boolean) -> Unit) {
        onIncomplete = listener
        reportState()
    }

    fun setOnIncompleteChanged(listener: (Boolean) -> Unit) = setOnSelectionChanged(listener)
    fun setOnWaitingChanged(listener: (Boolean) -> Unit) = setOnSelectionChanged(listener)

    private fun reportState() {
        onIncomplete?.invoke(items.isEmpty() || items.any { it.userImage.isNullOrEmpty() })
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_face_info, parent, false)
        return FaceViewHolder(view)
    }

    override fun onBindViewHolder(holder: FaceViewHolder, position: Int) {
        val face = items[position]
        val user = face.userImage
        Glide.with(holder.itemView).load(if (user.isNullOrEmpty()) face.faceImage else user).into(holder.image)
        holder.itemView.isSelected = face === selected
        holder.mark.visibility = if (face === selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { v ->
            setSelectedFace(face)
            onItemClick?.invoke(v, face)
        }
    }

    class FaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_face_image)!!
        val mark: View = view.findViewById<View>(R.id.v_face_selected)!!
    }
}
