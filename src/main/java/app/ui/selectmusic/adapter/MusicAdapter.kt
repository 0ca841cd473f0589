/*
 * Binds music files to list rows. Each row shows its name, a formatted duration, and cover art
 * decoded from the file's embedded picture and scaled toward the cover view's size. It also shows
 * selected or playing styling driven by selectedPosition and isPlaying. Row and try taps go to
 * click listeners that receive this adapter, so outside code reaches them through the public
 * listener field.
 */
package app.ui.selectmusic.adapter

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.MusicFile
import app.databinding.ItemMusicInfoBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class MusicAdapter(@JvmField var items: List<MusicFile>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives selection and play-control callbacks. It is null until a caller assigns it after
     * creating the adapter.
     */
    @JvmField
    var listener: MusicItemListener? = null
    @JvmField
    var isPlaying = false
    /**
     * -1 matches no adapter position, so no row is drawn as selected.
     */
    @JvmField
    var selectedPosition = -1

    inner class MusicViewHolder(val binding: ItemMusicInfoBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MusicViewHolder
        val music = items[position]
        with(holder.itemView) {
            // The track name is stored as the row tag so the row can be matched to its track.
            tag = music.name

            // Formats milliseconds as minutes and seconds. For example, 125000 gives minutes 2 and
            // "2min5s". Zero or negative gives "0min0s", and 3600000 or more is capped at
            // "59min59s".
            fun Int.format(): String {
                if (this <= 0) {
                    return "0min0s"
                }
                val minutes = (this / 1000 / 60).toInt()
                if (minutes < 60) {
                    return "${minutes}min${this / 1000 % 60}s"
                }
                val hours = minutes / 60
                if (hours >= 1) {
                    return "59min59s"
                }
                return "${minutes % 60}min${(this.toLong() - hours * 3600 - minutes % 60 * 60).toInt()}s"
            }


            val requestBuilder: RequestManager = Glide.with(this)

            // Decode the embedded cover art, downsampled to the cover view's size
            val mmr = MediaMetadataRetriever()
            val bitmap = try {
                mmr.setDataSource(context, Uri.parse(music.path))
                val data = mmr.embeddedPicture

                val bmpFactoryOptions: BitmapFactory.Options = BitmapFactory.Options()
                // The first pass reads only the image dimensions, without allocating pixels.
                bmpFactoryOptions.inJustDecodeBounds = true
                data?.let {
                    BitmapFactory.decodeByteArray(it, 0, it.size, bmpFactoryOptions)
                    val sourceSize = Size(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight)
                    val ratio = sourceSize.width.toFloat() / sourceSize.height
                    val ratio2 = (holder.binding.ivMusicCover.width.toFloat() / holder.binding.ivMusicCover.height)
                    // Decodes at full size when the cover view isn't laid out yet (width or height
                    // 0) or the image is smaller than the view in both dimensions.
                    if (holder.binding.ivMusicCover.width <= 0 || holder.binding.ivMusicCover.height <= 0 || (sourceSize.width < holder.binding.ivMusicCover.width && sourceSize.height < holder.binding.ivMusicCover.height)) {
                        BitmapFactory.decodeByteArray(it, 0, it.size)
                    } else {
                        // Samples by the side that overflows the view more. For example, a
                        // 1000x500 image (ratio 2) into a 200x200 view (ratio 1) uses width: 1000
                        // / 200 = 5.
                        val inSampleSize = if (ratio > ratio2) (sourceSize.width.toFloat() / holder.binding.ivMusicCover.width).toInt() else (sourceSize.height.toFloat() / holder.binding.ivMusicCover.height).toInt()
                        val dstBmpFactoryOptions = BitmapFactory.Options()
                        dstBmpFactoryOptions.inSampleSize = inSampleSize
                        BitmapFactory.decodeByteArray(it, 0, it.size, dstBmpFactoryOptions)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A decoding failure, like a missing embedded picture, leaves the bitmap null.
                null
            } finally {
                // Releases the retriever on every path, including failures.
                mmr.release()
            }


            requestBuilder.load(bitmap)
                .placeholder(R.drawable.selector_music)
                .apply(
                    RequestOptions().transform(
                        CenterCrop()
                    )
                )
                .into(holder.binding.ivMusicCover)


            // Only the selected row shows the try label and background. Its control is selected
            // while paused, while every other row's control stays selected.
            if (selectedPosition == holder.adapterPosition) {
                holder.binding.tvTry.visibility = View.VISIBLE
                holder.binding.ivMusicControl.isSelected = !isPlaying
                holder.binding.viewBg.visibility = View.VISIBLE
            } else {
                holder.binding.tvTry.visibility = View.INVISIBLE
                holder.binding.ivMusicControl.isSelected = true
                holder.binding.viewBg.visibility = View.INVISIBLE
            }

            holder.binding.root.setOnClickListener(MusicSelectClickListener(this@MusicAdapter, holder, music))


            // Rebinding restores the control icon that the action handler hides directly on the
            // view.
            holder.binding.ivMusicControl.visibility = View.VISIBLE

            holder.binding.tvMusicName.text = music.name
            // A null duration is shown as 1 second ("0min1s"). Durations are in seconds and are
            // converted to milliseconds here.
            holder.binding.tvMusicDuration.text = ((music.duration ?: 1) * 1000).format()
            holder.binding.tvTry.setOnClickListener(MusicItemClickListener(this@MusicAdapter, music))
        }
    }

    interface MusicItemListener {
        fun onMusicSelected(music: MusicFile)

        fun onPlayControl(music: MusicFile, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ItemMusicInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MusicViewHolder(view)
    }
}
