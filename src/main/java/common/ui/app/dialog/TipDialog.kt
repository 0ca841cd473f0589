package common.ui.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.talvodex.weshot.cn.R

/**
 * The "please wait" tip shown while a face is being made: a spinner over one line of text.
 */
class TipDialog(context: Context) : Dialog(context) {
    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply { setText(R.string.processing_tip) })
        }
        setContentView(content)
        setCancelable(false)
    }
}
