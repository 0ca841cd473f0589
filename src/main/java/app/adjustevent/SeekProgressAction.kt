/*
 * Seeks the activity's media player to a position scaled from a numeric progress value, and does
 * nothing when there is no player.
 */
package app.adjustevent

import android.media.MediaPlayer
import android.os.Build
import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity

class SeekProgressAction(private val activity: AdjustEventActivity) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        val progress = (arg as Number).toFloat()
        activity.mediaPlayer?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the closest mode seeks to the nearest frame rather than a key frame;
                // e.g. progress 0.5 with selectedIndex 8000 seeks to 4000 ms.
                it.seekTo((progress * activity.selectedIndex).toLong(), MediaPlayer.SEEK_CLOSEST)
            } else {
                // Older APIs take only an int millisecond position, so the product is truncated.
                it.seekTo((progress * activity.selectedIndex).toInt())
            }
        }
    }
}
