package animevideo

import androidx.core.app.ActivityCompat
import app.export.StoragePermissions
import com.tallerex.kepai.activity.animeimagetovideo.AnimeImageToVideoActivity
import permissions.dispatcher.PermissionUtils

/**
 * Saving the video below Android 13 needs the storage permission, in the form PermissionsDispatcher
 * generates for a @NeedsPermission method (written by hand: the app's Kotlin is not run through
 * the library's annotation processor); the library's PermissionUtils does the checks.
 */
object AnimeImageToVideoActivityPermissionsDispatcher {
    private const val REQUEST_SAVETOALBUM = 7

    @JvmStatic
    fun saveToAlbumWithPermissionCheck(target: AnimeImageToVideoActivity) {
        if (PermissionUtils.hasSelfPermissions(target, *StoragePermissions.permissions)) {
            target.saveToAlbum()
        } else {
            ActivityCompat.requestPermissions(target, StoragePermissions.permissions, REQUEST_SAVETOALBUM)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(target: AnimeImageToVideoActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_SAVETOALBUM && PermissionUtils.verifyPermissions(*grantResults)) {
            target.saveToAlbum()
        }
    }
}
