package imageresult

import androidx.core.app.ActivityCompat
import app.export.StoragePermissions
import com.tallerex.kepai.activity.animeimageresult.AnimeImageResultActivity
import permissions.dispatcher.PermissionUtils

/**
 * Saving the anime below Android 13 needs the storage permission: saves at once when it is
 * granted, else asks for it (the result screen takes no permission result, so the save is tapped
 * again once it is granted).
 */
object PermissionHelper {
    private const val REQUEST_STORAGE = 8

    @JvmStatic
    fun requestStorage(activity: AnimeImageResultActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, *StoragePermissions.permissions)) {
            activity.saveMedia()
        } else {
            ActivityCompat.requestPermissions(activity, StoragePermissions.permissions, REQUEST_STORAGE)
        }
    }
}
