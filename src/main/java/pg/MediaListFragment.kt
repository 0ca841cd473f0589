/*
 * Shows one folder's filtered media in a 4-column grid backed by the inner GridAdapter, and
 * numbers each cell by its place in the MediaViewModel selection shared with the host activity.
 * setFolder filters the folder's media and submits them, and every change to the selection
 * LiveData redraws the grid so the numbers stay current. Taps and preview taps are forwarded to
 * the activity only when it is a PortrayMediaSelectActivity.
 */
package pg

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import kb.LocalMedia
import kb.MediaFolder
import ng.MediaFilter
import ng.MediaViewModel

/**
 * One page of the media picker: a 4-column grid of the current folder's media that pass the filter.
 * A tap picks the item (the activity applies the count limit and, in AI-profile mode, the face check);
 * the eye mark opens the preview. Picked items carry their place in the selection.
 */
open class MediaListFragment(
    val filter: MediaFilter = MediaFilter.forType(cg.MediaType.MULTI_MEDIA.ordinal),
    val needCamera: Boolean = false
) : Fragment() {
    private var folder: MediaFolder? = null
    private var list: RecyclerView? = null
    private val adapter = GridAdapter()
    /**
     * The view model is scoped to the activity, so every page and the activity see one selection.
     */
    private val mediaViewModel: MediaViewModel by activityViewModels()

    fun setFolder(folder: MediaFolder) {
        this.folder = folder
        // This can be called before the view exists, because the adapter is created with the
        // fragment and only attached in onCreateView.
        adapter.submit(folder.media().filter { filter.accepts(it) })
    }

    fun unselectMedia(media: LocalMedia) {
        adapter.notifyDataSetChanged()
    }

    fun items(): List<LocalMedia> = adapter.items

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = RecyclerView(inflater.context)
        view.layoutManager = GridLayoutManager(inflater.context, 4)
        view.adapter = adapter
        list = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any selection change, including re-setting the same list, redraws the whole grid so that
        // all place marks are recomputed.
        mediaViewModel.getData().observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
    }

    /**
     * This is null when the fragment is hosted elsewhere or detached, which turns taps into
     * no-ops.
     */
    private fun picker(): PortrayMediaSelectActivity? = activity as? PortrayMediaSelectActivity

    inner class GridAdapter : RecyclerView.Adapter<GridAdapter.Holder>() {
        val items = mutableListOf<LocalMedia>()

        inner class Holder(root: FrameLayout, val image: ImageView, val mark: TextView, val preview: ImageView) :
            RecyclerView.ViewHolder(root)

        fun submit(media: List<LocalMedia>) {
            items.clear()
            items.addAll(media)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Cells are a quarter of the screen width, not of the list width; for example, 1080 px
            // gives 270 px cells and 67 px corner marks.
            val size = parent.resources.displayMetrics.widthPixels / 4
            val root = FrameLayout(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) }
            val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val mark = TextView(parent.context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
            val preview = ImageView(parent.context).apply {
                setImageResource(android.R.drawable.ic_menu_view)
                contentDescription = "preview"
            }
            root.addView(image, FrameLayout.LayoutParams(size, size))
            root.addView(mark, FrameLayout.LayoutParams(size / 4, size / 4, Gravity.END or Gravity.TOP))
            root.addView(preview, FrameLayout.LayoutParams(size / 4, size / 4, Gravity.START or Gravity.BOTTOM))
            return Holder(root, image, mark, preview)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val media = items[position]
            Glide.with(holder.image).load(media.path).into(holder.image)
            // The mark shows the item's 1-based place in the selection, so the third pick reads
            // "3". indexOf relies on LocalMedia equality, and a result of -1 leaves the mark blank
            // and transparent.
            val place = mediaViewModel.getData().value?.indexOf(media) ?: -1
            holder.mark.text = if (place >= 0) (place + 1).toString() else ""
            holder.mark.setBackgroundColor(if (place >= 0) Color.parseColor("#FF5A5F") else Color.TRANSPARENT)
            holder.itemView.setOnClickListener { picker()?.onMediaSelected(media) }
            holder.preview.setOnClickListener { picker()?.openMediaPreview(media) }
        }

        override fun getItemCount(): Int = items.size
    }
}
