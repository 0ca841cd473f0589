/*
 * Runs when the clip editor's confirm button is tapped. It shows the animated done icon, maps the
 * on-screen crop border onto video pixels, and builds a crop-and-scale filter and a size summary.
 * It then starts FfmpegTrimTask with a TrimCallback that returns the result to the activity. The
 * start and length come from the activity's startMs and durationMs, and the output goes to a
 * timestamped file under VideoRenderer.trimmedVideoDir.
 */
package app.garlano

import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.view.View
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity
import app.databinding.ClipEditorBinding
import app.media.FfmpegTrimTask
import app.media.TimeFormatter
import app.media.VideoMetadata
import app.storage.FileManager
import app.video.render.VideoRenderer
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TrimConfirmClickListener(private val activity: GarlaNoVideoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {


        activity.apply {
            val b = activity.binding as ClipEditorBinding

            b.buttonA.visibility = View.INVISIBLE
            b.buttonB.visibility = View.VISIBLE

            val doneDrawable = b.buttonB.drawable
            (doneDrawable as Animatable).start()

            val border = b.clipView.clipBorder


            // The clip border is in view pixels; it is scaled by the video width over this size
            val layoutWidth = b.clipView.layoutWidth

            val rect = Rect()

            val pair = VideoMetadata.readVideoSize(videoPath ?: "")

            // Both axes use the video width over layoutWidth, and multiplying before dividing
            // keeps integer precision. Example: width 1080, layoutWidth 360 and border (30, 60,
            // 330, 360) give (90, 180, 990, 1080).
            rect.set(
                pair.width * border.left / layoutWidth,
                pair.width * border.top / layoutWidth,
                pair.width * border.right / layoutWidth,
                pair.width * border.bottom / layoutWidth
            )

            val w = pair.width
            val h = pair.height
            val l = pair.width * border.left / layoutWidth
            val t = pair.width * border.top / layoutWidth
            val v = pair.width * border.width() / layoutWidth
            val v1 = pair.width * border.height() / layoutWidth

            // With the numbers above and a height of 1920 this reads "1080:1920:90:180:900:900".
            val type = "$w:$h:$l:$t:$v:$v1"

            val cutPath = FileManager.getCacheFilePath("trim") + "/trimmedVideo"

            val callback = TrimCallback(activity, border)

            callback.apply { logStart() }

            try {
                // A failed delete is only logged, and the trim goes ahead.
                FileUtils.delete(File(cutPath))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            val date = Date()

            val currentTime = dateFormat.format(date)

            val fileName = "$currentTime.mp4"

            val destPath = VideoRenderer.trimmedVideoDir

            val file = File(destPath)

            if (!file.exists()) {
                // mkdir creates just the last directory, so its parent must already exist.
                file.mkdir()
            }

            val newFilePath = destPath + "/" + fileName


            // Dividing by 1000 truncates to whole seconds, e.g. 2500 ms becomes 2. The cut keeps
            // durationMs from startMs on.
            val st = TimeFormatter.toSeconds(startMs / 1000L)
            val et = TimeFormatter.toSeconds(durationMs / 1000L)


            val ffmpegCommand: String =
                "ffmpeg -ss $st -t $et -i $videoPath" +
                        " -vcodec copy -acodec copy =vf crop=" + rect.width() + ":" + rect.height() + ":" + rect.left + ":" + rect.top + ",scale=400:-1 -f mp4 " + newFilePath


            val cmd = ffmpegCommand.split(" ").toTypedArray()

            // Only top is clamped to 0, just before the filter offsets are read from rect.
            if (rect.top < 0) rect.top = 0

            val x = rect.left
            val y = rect.top
            val w1 = rect.right - rect.left
            val h2 = rect.bottom - rect.top

            // scale=960:-1 resizes to 960 pixels wide and lets ffmpeg pick a height that keeps the
            // aspect ratio; the example rect gives "crop=900:900:90:180,scale=960:-1".
            val s = "crop=${w1}:${h2}:${x}:${y},scale=960:-1"


            FfmpegTrimTask(
                videoPath,
                newFilePath, s, st, et, callback, type
            ).start()
        }
    }
}
