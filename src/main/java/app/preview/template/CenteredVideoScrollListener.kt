/*
 * On every scroll, pauses each visible item's video and picks the item whose center is nearest the
 * list's vertical center. That item's player view is stored in the activity through a weak
 * reference. Playback then resumes through the activity and all play icons are hidden, unless the
 * chosen item's play button is visible, in which case nothing resumes.
 */
package app.preview.template

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import java.lang.ref.WeakReference
import kotlin.math.absoluteValue

class CenteredVideoScrollListener(
    private val activity: TemplatePreviewActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // This starting distance is larger than any on-screen distance. With the list center at
        // 800 and child centers at 300 and 900, the distances are 500 and then 100, so the second
        // child becomes central.
        var centerViewDistance = 100_000
        var centralView: FrameLayout? = null
        var playButtonShowing = false
        // Pause every child's player and find the child closest to the list's vertical center
        recyclerView.children.forEach {
            val playerView = it.findViewById<PlayerView>(
                R.id.pv_guide
            )
            playerView?.player?.playWhenReady = false
            val recyclerRect = Rect()
            recyclerView.getGlobalVisibleRect(recyclerRect)
            val childLocal = Rect()
            it.getGlobalVisibleRect(childLocal)

            val distance =
                (recyclerRect.centerY() - childLocal.centerY()).absoluteValue
            if (distance < centerViewDistance) {
                val ivPlay = it.findViewById<ImageView>(R.id.iv_play)
                playButtonShowing = ivPlay?.visibility == View.VISIBLE
                centerViewDistance = distance
                centralView = playerView
            }
        }
        // If there are no children, or the nearest child has no pv_guide view, the reference holds
        // null.
        activity.playerRef =
            WeakReference(centralView
                ?.findViewById<PlayerView>(R.id.pv_guide)
            )
        if (!playButtonShowing) {
            activity.resumePlayer()
            recyclerView.children.forEach {
                it.findViewById<ImageView>(R.id.iv_play)
                    ?.visibility = View.INVISIBLE
            }
        }
    }

}
