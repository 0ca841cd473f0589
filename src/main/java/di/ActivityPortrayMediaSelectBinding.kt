/*
 * Exposes the media picker screen's root with eleven child views resolved as non-null properties
 * at construction. The nested view_photo_selected view is wrapped in its own
 * ViewPhotoSelectedBinding. Among the children are a SlidingTabLayout indicator, a ViewPager and
 * several text views for the album, folder name and material. Only inflate is offered, so a
 * binding always comes from a freshly inflated tree.
 */
package di

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/activity_portray_media_select (the media picker). */
class ActivityPortrayMediaSelectBinding(private val rootView: View) : ViewBinding {
    /**
     * Properties resolve in declaration order, each ending in !!, so the first missing id throws a
     * NullPointerException that does not name it, and the later lookups never run.
     */
    val container: FrameLayout = rootView.findViewById<FrameLayout>(R.id.container)!!
    val ivArrow: ImageView = rootView.findViewById<ImageView>(R.id.iv_arrow)!!
    val ivBack: ImageView = rootView.findViewById<ImageView>(R.id.iv_back)!!
    val tabContainer: View = rootView.findViewById<View>(R.id.tab_container)!!
    val tabIndicator: SlidingTabLayout = rootView.findViewById<SlidingTabLayout>(R.id.tab_indicator)!!
    val tipView: View = rootView.findViewById<View>(R.id.tip_view)!!
    val tvAlbum: TextView = rootView.findViewById<TextView>(R.id.tv_album)!!
    val tvFolderName: TextView = rootView.findViewById<TextView>(R.id.tv_folder_name)!!
    val tvMaterial: TextView = rootView.findViewById<TextView>(R.id.tv_material)!!
    val viewPager: ViewPager = rootView.findViewById<ViewPager>(R.id.view_pager)!!
    /**
     * The view found under view_photo_selected is passed whole to ViewPhotoSelectedBinding's
     * constructor. Being declared last, it is built only after every other lookup has succeeded.
     */
    val viewPhotoSelected = ViewPhotoSelectedBinding(rootView.findViewById<View>(R.id.view_photo_selected)!!)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPortrayMediaSelectBinding =
            ActivityPortrayMediaSelectBinding(inflater.inflate(R.layout.activity_portray_media_select, null, false))
    }
}
