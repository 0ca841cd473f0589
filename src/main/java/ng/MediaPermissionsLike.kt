/*
 * Checks, requests and answers two permission sets for the picker activity, telling them apart by
 * request code. The activity must forward its onRequestPermissionsResult here; unknown codes
 * return early, so other requests pass through untouched.
 */
package ng

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity

/**
 * The media picker's permission requests in PermissionsDispatcher's generated shape: a held permission runs
 * the target (requestMediaPermission / requestStoragePermission) at once, else it is requested and the
 * answer runs the target, the rationale dialog, or the settings dialog when the user said "never ask".
 */
object MediaPermissionsLike {
    private const val REQUEST_MEDIA = 21
    private const val REQUEST_STORAGE = 22
    private val MEDIA = arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
    private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * This is true only when every permission in the set is granted, so one missing entry sends
     * the whole set to the system again.
     */
    private fun held(activity: PortrayMediaSelectActivity, permissions: Array<String>) =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun requestMediaWithCheck(activity: PortrayMediaSelectActivity) {
        if (held(activity, MEDIA)) activity.requestMediaPermission()
        else ActivityCompat.requestPermissions(activity, MEDIA, REQUEST_MEDIA)
    }

    @JvmStatic
    fun requestStorageWithCheck(activity: PortrayMediaSelectActivity) {
        if (held(activity, STORAGE)) activity.requestStoragePermission()
        else ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE)
    }

    @JvmStatic
    fun onRequestPermissionsResult(activity: PortrayMediaSelectActivity, requestCode: Int, grantResults: IntArray) {
        val permissions = when (requestCode) {
            REQUEST_MEDIA -> MEDIA
            REQUEST_STORAGE -> STORAGE
            else -> return
        }
        // An empty result, as after an interrupted request, counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            if (requestCode == REQUEST_MEDIA) activity.requestMediaPermission() else activity.requestStoragePermission()
        } else if (permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            activity.showStoragePermissionSettingsDialog()
        } else {
            activity.showStoragePermissionDialog()
        }
    }
}
