/*
 * Turns scrolling of the frame strip into a trim start. It works out how far the strip has
 * scrolled and converts that distance to milliseconds over the full video. It then seeks the
 * player there and moves startMs and endMs together, so the window stays durationMs long.
 */
package app.garlano

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity
import app.databinding.ClipEditorBinding
import app.media.VideoMetadata

class TrimScrollListener(
    private val activity: GarlaNoVideoActivity,
    private val viewWidth: Int,
    private val range: VideoMetadata.VideoInfo
) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Callbacks that arrive while the list is idle are ignored, so only drag or settle scrolls
        // move the start.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        super.onScrolled(recyclerView, dx, dy)
        val localVisibleOffset: Float
        val lm = (activity.binding as ClipEditorBinding).list.layoutManager
        val linearLayoutManager = lm as LinearLayoutManager

        val firstVisiblePosition: Int =
            linearLayoutManager.findFirstVisibleItemPosition()

        val firstVisibleChildView: View? = linearLayoutManager.findViewByPosition(firstVisiblePosition)

        val visibleOffset = if (firstVisibleChildView == null) {
            0
        } else {
            val itemWidth = firstVisibleChildView.width

            val itemPosition = firstVisiblePosition

            // Assumes equal item widths. Example: position 3, width 100 and right edge at 40 give
            // 300 - 40 + 100 = 360 pixels, plus a padding of, say, 20 for 380.
            val i: Int = itemPosition * itemWidth - firstVisibleChildView
                .right + itemWidth
            i + activity.resources
                .getDimensionPixelSize(R.dimen.trim_video_padding)
        }
        // With viewWidth 1000 and a 10000 ms video, 380 pixels map to 3800 ms; the Float division
        // keeps small offsets from truncating to 0.
        localVisibleOffset = visibleOffset.toFloat() / viewWidth * range.duration

        activity.mediaPlayer?.seekTo(localVisibleOffset.toInt())

        activity.startMs = localVisibleOffset.toInt()
        activity.endMs = activity.startMs + activity.durationMs
    }
}
