/*
 * Runs the hot-image preview's save when the storage permission is held, or asks for the
 * permission otherwise. The activity must hand its permission result to
 * onRequestPermissionsResult, where the granted path calls the same save as the held case.
 */
package tg

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tallerex.kepai.activity.previewimagehot.PreviewImageHotActivity

/** The storage permission before saving to the album (below API 33), in PermissionsDispatcher's form: granted -> requestSavePermission(). */
object SavePermissionHelper {
    const val REQUEST_CODE = 31
    private const val PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE

    fun requestWithCheck(activity: PreviewImageHotActivity) {
        if (ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            activity.requestSavePermission()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(PERMISSION), REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(activity: PreviewImageHotActivity, requestCode: Int, grantResults: IntArray) {
        // Only answers to this helper's own request code are handled.
        if (requestCode != REQUEST_CODE) return
        // An empty result counts as denied and shows the failure toast.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            activity.requestSavePermission()
        } else {
            activity.showSaveFailedToast()
        }
    }
}
