/*
 * Looks up the four views of the confirm-selfie layout once at construction and keeps them as
 * fields. inflate builds the view tree with no parent, so the root is attached nowhere until the
 * caller uses it.
 */
package app.common.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of res/layout/activity_confirm_selfie.xml. */
class ActivityConfirmSelfieBinding(private val root: View) : ViewBinding {
    /**
     * Each lookup uses !!, so a layout missing one of these ids throws at construction rather than
     * on first use.
     */
    @JvmField val imageView: ImageView = root.findViewById<ImageView>(R.id.image_view)!!
    @JvmField val btnRetake: TextView = root.findViewById<TextView>(R.id.btn_retake)!!
    @JvmField val btnConfirm: TextView = root.findViewById<TextView>(R.id.btn_confirm)!!
    @JvmField val btnClose: ImageView = root.findViewById<ImageView>(R.id.btn_close)!!
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) =
            ActivityConfirmSelfieBinding(inflater.inflate(R.layout.activity_confirm_selfie, null, false))
    }
}
