package app.camera.capture

import app.view.util.CommonUtilsKt
import com.talvodex.weshot.cn.R

/**
 * Back on the record screen: asks before leaving, since the take is lost. "Go back" finishes the screen;
 * "cancel" stays and clears the back flag that RecordActivity sets after this call.
 */
object BackPressHandler {
    @JvmStatic
    fun handle(activity: RecordActivity) {
        CommonUtilsKt.showTwoActionDialog(
            activity,
            activity.getString(R.string.reset_dialog_title),
            activity.getString(R.string.cancel),
            activity.getString(R.string.go_back),
            { activity.isBackPressed = false },
            { activity.finish() },
            false
        )
    }
}
