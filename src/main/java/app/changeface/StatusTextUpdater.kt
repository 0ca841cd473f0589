/*
 * Maps a numeric processing status to the label's text: 0 copying photos, 1 recognizing the face,
 * 2 making the video, 3 preparing the video.
 */
package app.changeface

import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.changeface.ChangeFaceActivity

class StatusTextUpdater(private val activity: ChangeFaceActivity) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        val status = (arg as Number).toInt()
        // Any other value leaves the label unchanged, and an argument that is not a Number throws
        // a ClassCastException.
        when (status) {
            0 -> activity.binding.label.setText(
                activity.getString(
                    R.string.copying_photos
                )
            )

            1 -> activity.binding.label.setText(
                activity.getString(R.string.recognizing_face)
            )

            2 -> activity.binding.label.setText(
                activity.getString(R.string.make_video)
            )

            3 -> activity.binding.label.setText(
                activity.getString(R.string.preparing_video)
            )
        }
    }
}
