package app.export

import android.view.View
import com.tallerex.kepai.activity.export.ExportActivity
import i.g.a.a.p0

class ExportPlayerListener(val activity: ExportActivity) : p0.a {
    override fun D(isLoading: Boolean) {
        // When not loading the cover shows. INVISIBLE keeps its layout space, so nothing shifts.
        if (!isLoading) {
            activity.binding.coverImage.visibility = View.VISIBLE
        } else {
            activity.binding.coverImage.visibility = View.INVISIBLE
        }
    }

    override fun f(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // playback ended
            4 -> {
                // After state 4 the player gets these calls and the cover shows again.
                activity.player?.k(activity.player!!.G(), 0)
                activity.player?.f(false)
                activity.binding.coverImage.visibility = View.VISIBLE
            }
        }
    }
}
