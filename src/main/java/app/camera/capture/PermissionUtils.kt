package app.camera.capture

import android.Manifest

object PermissionUtils {
    @JvmField
    val PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    @JvmStatic
    fun ensurePermissions(activity: RecordActivity) {
        // When both are granted the camera opens immediately. Otherwise both are requested
        // together with code 1.
        if (r.a.a.a(activity, *PERMISSIONS)) {
            activity.openCameraSafely()
        } else {
            // Request common permissions together
            h.j.b.a.d(activity, PERMISSIONS, 1)
        }
    }
}
