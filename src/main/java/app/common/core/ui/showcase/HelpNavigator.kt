package app.common.core.ui.showcase

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tallerex.kepai.activity.editorChoiceShowCase.EditorChoiceShowCaseActivity

/**
 * The show case's long-screenshot save behind the storage permission (PermissionsDispatcher style):
 * with the permission (not needed from Android 10 on) the screen's trackPageView() runs, which
 * composes and saves the picture.
 */
object HelpNavigator {
    const val REQUEST_SAVE = 31

    @JvmStatic
    fun startWithPermissionCheck(activity: EditorChoiceShowCaseActivity) {
        if (granted(activity)) {
            activity.trackPageView()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_SAVE)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(activity: EditorChoiceShowCaseActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_SAVE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            activity.trackPageView()
        }
    }

    internal fun granted(activity: android.app.Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
