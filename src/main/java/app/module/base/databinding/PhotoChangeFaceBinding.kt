/*
 * Binds the photo change-face layout's views by id once, when the binding is built; each lookup
 * uses !!, so a missing id throws at construction rather than on first use. The two bottom face
 * panels are bound a second time through the nested Single and Multi holders. Each holder searches
 * only inside its own panel's view, so both panels can reuse the ids btn_close, btn_confirm and
 * rv_avatar without clashing. inflate creates the view tree without a parent, so the caller must
 * attach getRoot itself.
 */
package app.module.base.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import app.module.base.widget.FaceContainer
import app.module.base.widget.GenerateButton
import com.airbnb.lottie.LottieAnimationView
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.talvodex.weshot.cn.R

/** ViewBinding of res/layout/photo_change_face.xml with its two face panels. */
class PhotoChangeFaceBinding(private val root: View) : ViewBinding {
    @JvmField val aspectLayout: AspectRatioFrameLayout = root.findViewById<AspectRatioFrameLayout>(R.id.aspect_layout)!!
    @JvmField val contentLayout: FrameLayout = root.findViewById<FrameLayout>(R.id.content_layout)!!
    @JvmField val ivCover: ImageView = root.findViewById<ImageView>(R.id.iv_cover)!!
    @JvmField val faceContainer: FaceContainer = root.findViewById<FaceContainer>(R.id.face_container)!!
    @JvmField val ivReplace: View = root.findViewById<View>(R.id.iv_replace)!!
    @JvmField val hintView: View = root.findViewById<View>(R.id.hint_view)!!
    @JvmField val saveAnimation: LottieAnimationView = root.findViewById<LottieAnimationView>(R.id.save_animation)!!
    @JvmField val btnSave: View = root.findViewById<View>(R.id.btn_save)!!
    @JvmField val btnGenerate: GenerateButton = root.findViewById<GenerateButton>(R.id.btn_generate)!!
    @JvmField val ivBack: View = root.findViewById<View>(R.id.iv_back)!!
    @JvmField val tvTitle: TextView = root.findViewById<TextView>(R.id.tv_title)!!
    @JvmField val tvMore: View = root.findViewById<View>(R.id.tv_more)!!
    @JvmField val tabLayout: SlidingTabLayout = root.findViewById<SlidingTabLayout>(R.id.tab_layout)!!
    @JvmField val viewPager: ViewPager = root.findViewById<ViewPager>(R.id.view_pager)!!
    @JvmField val bottomFace: View = root.findViewById<View>(R.id.bottom_face)!!
    @JvmField val bottomFaceMulti: View = root.findViewById<View>(R.id.bottom_face_multi)!!
    /**
     * Kotlin runs property initializers in declaration order, so these two must stay below
     * bottomFace and bottomFaceMulti; moved above them, the panel views would still be null here.
     */
    @JvmField val layoutFaceSingle = Single(bottomFace)
    @JvmField val layoutFaceMulti = Multi(bottomFaceMulti)
    override fun getRoot(): View = root

    /**
     * findViewById on a View searches that view and its descendants only, so this ids' btn_close
     * resolves to the single-face panel's button, not the multi panel's.
     */
    class Single(v: View) {
        @JvmField val btnAddFace: View = v.findViewById<View>(R.id.btn_add_face)!!
        @JvmField val btnClose: View = v.findViewById<View>(R.id.btn_close)!!
        @JvmField val btnConfirm: View = v.findViewById<View>(R.id.btn_confirm)!!
        @JvmField val rvAvatar: RecyclerView = v.findViewById<RecyclerView>(R.id.rv_avatar)!!
    }

    /**
     * Holds the same close, confirm and avatar-list ids as Single, plus the face list and the
     * avatar title, all scoped to the multi-face panel.
     */
    class Multi(v: View) {
        @JvmField val btnClose: View = v.findViewById<View>(R.id.btn_close)!!
        @JvmField val btnConfirm: View = v.findViewById<View>(R.id.btn_confirm)!!
        @JvmField val rvAvatar: RecyclerView = v.findViewById<RecyclerView>(R.id.rv_avatar)!!
        @JvmField val rvFace: RecyclerView = v.findViewById<RecyclerView>(R.id.rv_face)!!
        @JvmField val tvAvatarTitle: View = v.findViewById<View>(R.id.tv_avatar_title)!!
    }

    companion object {
        /**
         * Passing a null parent with attachToRoot false means the root's layout params are not
         * resolved against any container; whoever receives the binding places getRoot into the
         * window or a parent.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater) = PhotoChangeFaceBinding(inflater.inflate(R.layout.photo_change_face, null, false))
    }
}
