/*
 * Applies the volume slider live: each change is stored in initialVolume and set on both player
 * channels as progress over 100, so 50 gives 0.5.
 */
package app.garlano

import android.widget.SeekBar
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity

class TrimSeekBarListener(private val activity: GarlaNoVideoActivity) : SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        activity.initialVolume=progress
        activity.mediaPlayer?.setVolume(progress / 100f, progress / 100f)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
