/*
 * Holds the camera and microphone permissions. If both are held, it opens the camera at once;
 * otherwise it requests them together with request code 1, which
 * RecordActivity.onRequestPermissionsResult checks.
 */
package app.camera.capture

import android.Manifest
import androidx.core.app.ActivityCompat

object PermissionUtils {
    @JvmField
    val PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    @JvmStatic
    fun ensurePermissions(activity: RecordActivity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, *PERMISSIONS)) {
            activity.openCameraSafely()
        } else {
            // Request common permissions together
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1)
        }
    }
}
