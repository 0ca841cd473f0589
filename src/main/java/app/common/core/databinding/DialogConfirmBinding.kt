/*
 * Wraps the confirm dialog's inflated view and looks up its cancel and confirm buttons while
 * constructing. Because of the !!, a missing id throws at once instead of leaving a null field.
 * inflate creates the view with no parent, so the caller attaches it.
 */
package app.common.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of res/layout/dialog_confirm_selfie.xml (the confirm-selfie screen's "submit?" dialog). */
class DialogConfirmBinding(private val root: View) : ViewBinding {
    @JvmField val btnCancel: TextView = root.findViewById<TextView>(R.id.btn_cancel)!!
    @JvmField val btnConfirm: TextView = root.findViewById<TextView>(R.id.btn_confirm)!!
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) =
            DialogConfirmBinding(inflater.inflate(R.layout.dialog_confirm_selfie, null, false))
    }
}
