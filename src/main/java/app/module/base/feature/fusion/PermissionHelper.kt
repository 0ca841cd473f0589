/*
 * Saves the change-face result on Android 10 and above directly; below that it checks the
 * write-storage permission and asks for it when missing. The activity must forward its permission
 * results to onRequestPermissionsResult here, which saves or reports failure.
 */
package app.module.base.feature.fusion

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tallerex.kepai.activity.photoChangeFace.PhotoChangeFaceActivity

/** The photo change-face screen's save with the storage permission (needed below Android 10 only). */
object PermissionHelper {
    /**
     * Results carrying any other request code are ignored, so the activity can route every
     * permission result through here.
     */
    private const val REQUEST_SAVE = 7301
    private val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    fun saveResultToAlbumWithPermissionCheck(activity: PhotoChangeFaceActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) activity.saveResultToAlbum()
        else ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_SAVE)
    }

    fun onRequestPermissionsResult(activity: PhotoChangeFaceActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_SAVE) return
        // An empty grantResults, as from a cancelled request, counts as refused and shows the save
        // failure.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) activity.saveResultToAlbum()
        else activity.showSaveFailed()
    }
}
