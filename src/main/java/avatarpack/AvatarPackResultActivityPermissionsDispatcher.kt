/*
 * Saves an avatar to the album only while the storage write permission is held. The check either
 * saves at once, or parks the avatar and requests the permission. The activity must pass its
 * permission result to handlePermissionsResult, which takes the parked avatar and either saves it
 * or shows the save failure. There is a single file-level slot, so a second request before the
 * answer replaces the first avatar.
 */
@file:JvmName("AvatarPackResultActivityPermissionsDispatcher")

package avatarpack

import androidx.core.app.ActivityCompat
import com.tallerex.kepai.activity.avatarpackresult.AvatarPackResultActivity
import com.tallerex.kepai.models.AvatarResultWrapper
import permissions.dispatcher.PermissionUtils

// The storage permission around AvatarPackResultActivity.saveToAlbum, in PermissionsDispatcher's
// generated shape (written by hand: the tree has no @RuntimePermissions annotations for its processor).

private const val REQUEST_SAVE_TO_ALBUM = 10
private val PERMISSION_SAVE_TO_ALBUM = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
private var pendingSave: AvatarResultWrapper? = null

fun saveToAlbumWithPermissionCheck(activity: AvatarPackResultActivity, avatar: AvatarResultWrapper) {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_SAVE_TO_ALBUM)) {
        activity.saveToAlbum(avatar)
    } else {
        pendingSave = avatar
        ActivityCompat.requestPermissions(activity, PERMISSION_SAVE_TO_ALBUM, REQUEST_SAVE_TO_ALBUM)
    }
}

fun handlePermissionsResult(activity: AvatarPackResultActivity, requestCode: Int, grantResults: IntArray) {
    if (requestCode != REQUEST_SAVE_TO_ALBUM) return
    val avatar = pendingSave
    // Cleared before acting, so a repeated result cannot save the same avatar twice.
    pendingSave = null
    if (PermissionUtils.verifyPermissions(*grantResults) && avatar != null) activity.saveToAlbum(avatar)
    else activity.showSaveFailed()
}
