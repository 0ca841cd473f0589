/*
 * Receives the trim result and closes the editor with it, returning the volume, crop border, video
 * info, output path and start time as RESULT_OK extras.
 */
package app.garlano

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.util.Log
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity
import app.media.MessageListener

class TrimCallback(
    private val activity: GarlaNoVideoActivity,
    private val cropRect: Rect
) : MessageListener {

    override fun onResult(cutPath: String?, videoInfo: String?) {

        Log.e("TAG", "onEndTrim $cutPath $videoInfo")
        val data = Intent()
        data.putExtra("audio", activity.volume)
        // This is the border in view pixels as passed by TrimConfirmClickListener, not the scaled
        // video rect.
        data.putExtra("rect", cropRect)
        data.putExtra("video_info", videoInfo)
        data.putExtra("cutPath", cutPath)
        data.putExtra("start_ms", activity.startMs)
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()

    }

    fun logStart() {
        Log.e("TAG", "onStartTrim")
    }

}
