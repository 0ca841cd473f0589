/*
 * Exposes the profile-choice screen's root view and thirteen of its children, each resolved in the
 * property initializers when the binding is constructed. inflate builds the layout and wraps it,
 * while bind wraps a view inflated elsewhere. @JvmStatic lets Java callers use both as static
 * methods.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/activity_choose_multi_profile (ChooseMultiProfileActivity). */
class ActivityChooseMultiProfileBinding(private val rootView: View) : ViewBinding {
    /**
     * Each !! throws NullPointerException during construction when the layout has no view with
     * that ID, so a built binding has every property set.
     */
    val ivBack: View = rootView.findViewById<View>(R.id.iv_back)!!
    val ivProfile1: ImageView = rootView.findViewById<ImageView>(R.id.iv_profile1)!!
    val ivProfile2: ImageView = rootView.findViewById<ImageView>(R.id.iv_profile2)!!
    val llCreate: View = rootView.findViewById<View>(R.id.ll_create)!!
    val llNext: View = rootView.findViewById<View>(R.id.ll_next)!!
    val profile1Check: View = rootView.findViewById<View>(R.id.profile1_check)!!
    val profile2Check: View = rootView.findViewById<View>(R.id.profile2_check)!!
    val profile1Indicator: View = rootView.findViewById<View>(R.id.profile1_indicator)!!
    val profile2Indicator: View = rootView.findViewById<View>(R.id.profile2_indicator)!!
    val profileListHeader: View = rootView.findViewById<View>(R.id.profile_list_header)!!
    val rvProfiles: RecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_profiles)!!
    val tvAddProfile: TextView = rootView.findViewById<TextView>(R.id.tv_add_profile)!!
    val tvNext: TextView = rootView.findViewById<TextView>(R.id.tv_next)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityChooseMultiProfileBinding = ActivityChooseMultiProfileBinding(inflater.inflate(R.layout.activity_choose_multi_profile, null, false))

        @JvmStatic
        fun bind(view: View): ActivityChooseMultiProfileBinding = ActivityChooseMultiProfileBinding(view)
    }
}
