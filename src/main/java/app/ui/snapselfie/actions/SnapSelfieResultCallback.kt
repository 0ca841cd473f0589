/*
 * Camera listener for the selfie screen that asks for each taken picture as a bitmap no larger
 * than 1000 by 1000 pixels. The bitmap is delivered to an ActivityHolder built around the
 * activity.
 */
package app.ui.snapselfie.actions

import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import com.otaliastudios.cameraview.CameraListener as b
import com.otaliastudios.cameraview.PictureResult as t
import kotlin.concurrent.thread

class SnapSelfieResultCallback(private val activity: SnapSelfieActivity) : b() {
    override fun onPictureTaken(result: t) {
        try {
            // The bitmap arrives through the callback rather than as a return value; if toBitmap
            // throws UnsupportedOperationException, it is swallowed and no bitmap is delivered.
            result.toBitmap(1000, 1000, ActivityHolder(activity))
        } catch (_: UnsupportedOperationException) {
        }
        thread(false, false, null, null, 0, SnapSelfieNoopAction)
    }

    object SnapSelfieNoopAction : () -> Unit {
        override fun invoke() {}
    }
}
