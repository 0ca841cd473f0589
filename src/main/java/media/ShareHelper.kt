/*
 * Builds one ACTION_SEND intent for a file and exposes the file through the app's FileProvider
 * authority with read permission granted. It then starts the intent either as a system chooser or
 * aimed at a single package.
 */
package media

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import com.talvodex.weshot.cn.R
import android.widget.Toast
import java.io.File

/** Shares a picture or video file with one app (by package name), or with any app ("more": the chooser). */
object ShareHelper {
    const val MORE = "more"

    @JvmStatic
    fun shareFile(activity: Activity, title: String, file: File, packageName: String, text: String) {
        // A missing path or a directory shares nothing, silently.
        if (!file.isFile) return
        val uri = FileProvider.getUriForFile(activity, activity.getString(R.string.provider_name), file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType(if (file.name.endsWith(".mp4")) "video/*" else "image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            if (packageName == MORE) {
                activity.startActivity(Intent.createChooser(intent, title))
            } else {
                activity.startActivity(intent.setPackage(packageName))
            }
        } catch (e: ActivityNotFoundException) {
            // A target package that is not installed lands here, and the user gets a short toast
            // instead of a crash.
            Toast.makeText(activity, R.string.anime_app_missing, Toast.LENGTH_SHORT).show()
        }
    }
}
