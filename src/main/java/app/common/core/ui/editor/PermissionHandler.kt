/*
 * Gates the export screen's save on the storage permission. requestSave either saves at once or
 * asks for the permission. The activity must forward its permission result to handleResult, which
 * saves only when every requested permission came back granted.
 */
package app.common.core.ui.editor

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import app.common.core.ui.showcase.HelpNavigator
import com.tallerex.kepai.activity.editorChoiceExport.EditorChoiceExportActivity

/** The export screen's save behind the storage permission: with it, onSaveClicked() saves the picture. */
object PermissionHandler {
    /**
     * Tells this request apart in handleResult; the show case helper uses 31.
     */
    const val REQUEST_SAVE = 32

    @JvmStatic
    fun requestSave(activity: EditorChoiceExportActivity) {
        // The check is shared with the show case helper and passes without the permission from
        // Android 10 on.
        if (HelpNavigator.granted(activity)) {
            activity.onSaveClicked()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_SAVE)
        }
    }

    @JvmStatic
    fun handleResult(activity: EditorChoiceExportActivity, requestCode: Int, grantResults: IntArray) {
        // An empty result array, as from an interrupted request, does nothing, and so does a
        // denial; nothing asks again.
        if (requestCode == REQUEST_SAVE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            activity.onSaveClicked()
        }
    }
}
