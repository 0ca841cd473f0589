/*
 * Keeps an export preview's cover image in step with an ExoPlayer: the cover shows while nothing
 * is loading and after playback ends, and hides while loading.
 */
package app.export

import android.view.View
import com.tallerex.kepai.activity.export.ExportActivity
import com.google.android.exoplayer2.Player

class ExportPlayerListener(val activity: ExportActivity) : Player.Listener {
    override fun onLoadingChanged(isLoading: Boolean) {
        if (!isLoading) {
            activity.binding.coverImage.visibility = View.VISIBLE
        } else {
            activity.binding.coverImage.visibility = View.INVISIBLE
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // playback ended
            4 -> {
                // Rewinds to the start of the current window and pauses, so the next play starts
                // from zero.
                activity.player?.seekTo(activity.player!!.currentWindowIndex, 0)
                activity.player?.setPlayWhenReady(false)
                activity.binding.coverImage.visibility = View.VISIBLE
            }
        }
    }
}
