/*
 * Wraps the inflated "more" page and looks up its back view while constructing; a missing iv_back
 * id throws at once because of the !!. inflate uses no parent, so the caller attaches the root.
 */
package app.core.main.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of res/layout/photo_change_face_more.xml. */
class PhotoChangeFaceMoreBinding(private val root: View) : ViewBinding {
    @JvmField val ivBack: View = root.findViewById<View>(R.id.iv_back)!!
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = PhotoChangeFaceMoreBinding(inflater.inflate(R.layout.photo_change_face_more, null, false))
    }
}
