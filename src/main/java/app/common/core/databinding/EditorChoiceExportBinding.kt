/*
 * Holds the export screen's views. Each one is looked up by id from the inflated root while the
 * object is constructed, so every property is set once construction finishes. The private
 * constructor leaves inflate as the only way in. inflate uses no parent, so the caller must attach
 * the root itself.
 */
package app.common.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.common.core.widget.RatioLayout
import com.google.android.material.imageview.ShapeableImageView
import com.talvodex.weshot.cn.R

/** Views of layout editor_choice_export (written by hand); a missing view fails with its id. */
class EditorChoiceExportBinding private constructor(private val root: View) : ViewBinding {
    val tvSave: TextView = need(R.id.tv_save)
    val ivShowCase: ImageView = need(R.id.iv_show_case)
    val ivBack: ImageView = need(R.id.iv_back)
    val tvName: TextView = need(R.id.tv_name)
    val ratioContainer: RatioLayout = need(R.id.ratio_container)
    val constraintRoot: ConstraintLayout = need(R.id.constraint_root)
    val ivBg: ImageView = need(R.id.iv_bg)
    val ivFace: ShapeableImageView = need(R.id.iv_face)
    val recyclerView: RecyclerView = need(R.id.recycler_view)

    override fun getRoot(): View = root

    /**
     * Every property goes through this lookup. It returns the view as the property's type, or
     * throws a NullPointerException naming the missing id's resource, so the first absent view
     * stops construction.
     */
    private fun <T : View> need(id: Int): T =
        root.findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditorChoiceExportBinding =
            EditorChoiceExportBinding(inflater.inflate(R.layout.editor_choice_export, null, false))
    }
}
