/*
 * Checks the storage permission before saving every image of a portrait task, and asks for it when
 * it is missing. The activity must forward its permission result to onRequestPermissionsResult,
 * which matches the request by its code.
 */
package portray

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tallerex.kepai.activity.portrayresult.PortrayTaskResultActivity

/**
 * PortrayTaskResult's storage permission before Android 13 (PermissionsDispatcher's generated shape):
 * held -> saveAllImages(); asked -> granted runs it, denied shows the save error.
 */
object PermissionHelper {
    private const val REQUEST_SAVE = 31
    private val STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun requestSaveImages(activity: PortrayTaskResultActivity) {
        if (STORAGE.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            activity.saveAllImages()
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_SAVE)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(activity: PortrayTaskResultActivity, requestCode: Int, grantResults: IntArray) {
        // Results of the activity's other permission requests are left to the activity.
        if (requestCode != REQUEST_SAVE) return
        // An empty result, as when the request is cancelled, counts as denied. Every listed
        // permission must be granted.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) activity.saveAllImages()
        else activity.showSaveError()
    }
}
