/*
 * Kotlin binding of the choose_single_profile layout, whose four child views are looked up as the
 * object is constructed, in declaration order, so constructing it either fills every property or
 * throws.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/choose_single_profile (ChooseSingleProfileActivity). */
class ChooseSingleProfileBinding(private val rootView: View) : ViewBinding {
    /**
     * A missing id makes !! throw a NullPointerException during construction, without the resource
     * name that the Java bindings put in their messages.
     */
    val ivBack: View = rootView.findViewById<View>(R.id.iv_back)!!
    val llNext: View = rootView.findViewById<View>(R.id.ll_next)!!
    val rvProfiles: RecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_profiles)!!
    val tvAddProfile: TextView = rootView.findViewById<TextView>(R.id.tv_add_profile)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent, so the root takes no layout params from a container and is
         * returned unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChooseSingleProfileBinding = ChooseSingleProfileBinding(inflater.inflate(R.layout.choose_single_profile, null, false))

        @JvmStatic
        fun bind(view: View): ChooseSingleProfileBinding = ChooseSingleProfileBinding(view)
    }
}
