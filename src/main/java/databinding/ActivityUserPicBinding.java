/*
 * Holds typed references to the views of the activity_user_pic layout, which has a
 * ConstraintLayout root. Every path, whether bind or either inflate overload, ends in the private
 * constructor, and all lookups run there with findViewById. Two included sub-layouts are not
 * stored as plain views: they are wrapped in LayoutUserPicFacesBinding and
 * LayoutUserPicFacesMultiBinding, built from the views found under their include ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the user picture screen, layout/activity_user_pic.xml (written by hand: the build makes no bindings). */
public final class ActivityUserPicBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout cslTop;
    @NonNull public final com.google.android.exoplayer2.ui.AspectRatioFrameLayout ivBackground;
    @NonNull public final LayoutUserPicFacesBinding faces;
    @NonNull public final LayoutUserPicFacesMultiBinding facesMulti;
    @NonNull public final android.widget.FrameLayout bottomFace;
    @NonNull public final android.widget.FrameLayout bottomFaceMulti;
    @NonNull public final android.widget.LinearLayout llLike;
    @NonNull public final com.airbnb.lottie.LottieAnimationView ivLikeAnimation;
    @NonNull public final android.widget.ImageView ivBack;
    @NonNull public final android.widget.ImageView ivSnap;
    @NonNull public final android.widget.LinearLayout llBottom;
    @NonNull public final android.view.View viewGuide;
    @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvPhotos;
    @NonNull public final com.tallerex.kepai.customviews.DownloadView downloadView;
    @NonNull public final com.tallerex.kepai.customviews.DownloadView downloadViewStyle2;
    @NonNull public final android.widget.TextView tvTitle;
    @NonNull public final android.widget.ImageView ivPhoto;
    @NonNull public final android.widget.TextView tvWaterMark;
    @NonNull public final android.widget.TextView tvDigg;
    @NonNull public final android.widget.ImageView ivDigg;
    @NonNull public final android.widget.ImageView ivTip;

    /**
     * The root is cast to ConstraintLayout before any child is read, so a root of another type
     * throws before the lookups start.
     */
    private ActivityUserPicBinding(@NonNull View root) {
        rootView = (androidx.constraintlayout.widget.ConstraintLayout) root;
        cslTop = root.findViewById(R.id.csl_top);
        ivBackground = root.findViewById(R.id.iv_background);
        // The view found under the include id is handed to the nested binding's bind, so the
        // included layout's children are reached through faces rather than as fields here.
        faces = LayoutUserPicFacesBinding.bind(root.findViewById(R.id.faces));
        // Same pattern for the multi-face include, which is kept in a binding type separate from
        // faces.
        facesMulti = LayoutUserPicFacesMultiBinding.bind(root.findViewById(R.id.faces_multi));
        bottomFace = root.findViewById(R.id.bottom_face);
        bottomFaceMulti = root.findViewById(R.id.bottom_face_multi);
        llLike = root.findViewById(R.id.ll_like);
        ivLikeAnimation = root.findViewById(R.id.iv_like_animation);
        ivBack = root.findViewById(R.id.iv_back);
        ivSnap = root.findViewById(R.id.iv_snap);
        llBottom = root.findViewById(R.id.ll_bottom);
        viewGuide = root.findViewById(R.id.view_guide);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        rvPhotos = root.findViewById(R.id.rv_photos);
        downloadView = root.findViewById(R.id.download_view);
        downloadViewStyle2 = root.findViewById(R.id.download_view_style2);
        tvTitle = root.findViewById(R.id.tv_title);
        ivPhoto = root.findViewById(R.id.iv_photo);
        tvWaterMark = root.findViewById(R.id.tv_water_mark);
        tvDigg = root.findViewById(R.id.tv_digg);
        ivDigg = root.findViewById(R.id.iv_digg);
        ivTip = root.findViewById(R.id.iv_tip);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserPicBinding bind(@NonNull View root) {
        return new ActivityUserPicBinding(root);
    }

    @NonNull
    public static ActivityUserPicBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent: nothing to attach to, and no parent to derive the root's layout params
        // from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the result the layout root, which is what the
        // constructor casts; attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_user_pic, parent, false);
        // The null test allows attachToParent to be true with no parent, in which case the view is
        // simply not attached.
        if (attachToParent && parent != null) parent.addView(root);
        // Calls the constructor directly instead of going through bind; both routes run the same
        // lookups.
        return new ActivityUserPicBinding(root);
    }
}
