/*
 * The content is built in code: a full-size centred label is added first and the badge second, in
 * the top-end corner, so the badge draws over the label. The badge starts gone, and
 * setPurchaseVisible only switches it between visible and gone.
 */
package lib.shared.app.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talvodex.weshot.cn.R

/** The editor's generate button: its label, and a VIP badge while the product needs a purchase. */
class GenerateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Declared before init, so Kotlin has already built the badge when init adds it to the layout.
     */
    val badge: TextView = TextView(context).apply {
        text = context.getString(R.string.ec_vip)
        setTextColor(Color.WHITE)
        setBackgroundColor(0xFFFF9800.toInt())
        visibility = View.GONE
    }

    init {
        addView(TextView(context).apply {
            text = context.getString(R.string.ec_generate)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
    }

    fun setPurchaseVisible(visible: Boolean) {
        badge.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
