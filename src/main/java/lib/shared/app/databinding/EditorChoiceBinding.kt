/*
 * Every view of editor_choice is looked up once, while the binding is constructed, so a layout
 * lacking one of these ids fails right at inflate rather than on first use. The two face panels
 * are wrapped in nested holders whose lookups start from the panel's own view, and need is the
 * single lookup used by all of them.
 */
package lib.shared.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R
import lib.shared.app.widget.view.GenerateButton
import lib.shared.app.widget.view.ScrollLockLayout

/** Views of layout editor_choice (written by hand, as the app's other bindings); a missing view fails with its id. */
class EditorChoiceBinding private constructor(private val root: View) : ViewBinding {
    val scrollContainer: ScrollLockLayout = root.need(R.id.scroll_container)
    val productList: RecyclerView = root.need(R.id.product_list)
    val backButton: ImageView = root.need(R.id.back_button)
    val titleText: TextView = root.need(R.id.title_text)
    val showCaseButton: ImageView = root.need(R.id.show_case_button)
    val generateButton: GenerateButton = root.need(R.id.generate_button)
    val bottomFace: View = root.need(R.id.bottom_face)
    val bottomFaceMulti: View = root.need(R.id.bottom_face_multi)
    /**
     * The panel holders search from their panel's root, so ids such as close_button or
     * confirm_button are resolved inside that panel only.
     */
    val singleFacePanel = SingleFacePanel(root.need(R.id.single_face_panel))
    val multiFacePanel = MultiFacePanel(root.need(R.id.multi_face_panel))
    val hintView: View = root.need(R.id.hint_view)
    val hintTouchLayer: View = root.need(R.id.hint_touch_layer)

    override fun getRoot(): View = root

    class SingleFacePanel(val root: View) {
        val avatarList: RecyclerView = root.need(R.id.avatar_list)
        val addAvatarButton: View = root.need(R.id.add_avatar_button)
        val closeButton: View = root.need(R.id.close_button)
        val confirmButton: View = root.need(R.id.confirm_button)
    }

    class MultiFacePanel(val root: View) {
        val avatarLabel: TextView = root.need(R.id.avatar_label)
        val multiAvatarList: RecyclerView = root.need(R.id.multi_avatar_list)
        val faceList: RecyclerView = root.need(R.id.face_list)
        val multiCloseButton: View = root.need(R.id.multi_close_button)
        val multiConfirmButton: View = root.need(R.id.multi_confirm_button)
    }

    companion object {
        /**
         * JvmStatic lets Java call inflate as a static method; the layout is inflated with no
         * parent and not attached, so the root's XML layout params only matter once the caller
         * adds it to a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditorChoiceBinding =
            EditorChoiceBinding(inflater.inflate(R.layout.editor_choice, null, false))

        /**
         * Declared as a View extension so the outer binding and both panel holders use the same
         * lookup, each on its own root.
         */
        internal fun <T : View> View.need(id: Int): T =
            findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }
}
