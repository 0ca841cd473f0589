/*
 * Kotlin binding of dialog_profile with a photo RecyclerView and confirm and cancel views, all
 * looked up once on construction. Both companion factories route to the constructor.
 */
package di

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/dialog_profile (the profile dialog of PortrayCenterActivity). */
class DialogProfileBinding(private val rootView: View) : ViewBinding {
    /**
     * Initializers run in declaration order on construction, so a missing rv_photos throws
     * NullPointerException from !! before btn_confirm is looked up.
     */
    val rvPhotos: RecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_photos)!!
    val btnConfirm: View = rootView.findViewById<View>(R.id.btn_confirm)!!
    val btnCancel: View = rootView.findViewById<View>(R.id.btn_cancel)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogProfileBinding = DialogProfileBinding(inflater.inflate(R.layout.dialog_profile, null, false))

        @JvmStatic
        fun bind(view: View): DialogProfileBinding = DialogProfileBinding(view)
    }
}
