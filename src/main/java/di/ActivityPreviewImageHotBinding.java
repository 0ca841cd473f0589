/*
 * Binds the hot-image preview screen: a ConstraintLayout root, two nested bindings for the faces
 * and faces_multi views, and eighteen directly found views. Among the direct views are image and
 * text views, LinearLayouts, a DownloadView, an AvatarRowView, a Lottie animation view, an
 * ExoPlayer AspectRatioFrameLayout and two bottom FrameLayouts. Everything is resolved once in the
 * private constructor. bind and the three-argument inflate both call that constructor.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the hot-image preview, layout/activity_preview_image_hot.xml (written by hand: the build makes no bindings). */
public final class ActivityPreviewImageHotBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * Holds a nested binding rather than a view, so the panel's own children are reached through
     * faces's fields.
     */
    @NonNull public final LayoutHotFacesBinding faces;
    @NonNull public final LayoutHotFacesMultiBinding facesMulti;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout cslTop;
    @NonNull public final android.widget.ImageView ivReport;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvTemplates;
    @NonNull public final android.widget.LinearLayout llTemplates;
    @NonNull public final com.tallerex.kepai.customviews.DownloadView downloadView;
    @NonNull public final android.widget.TextView tvName;
    @NonNull public final android.widget.ImageView ivResult;
    @NonNull public final android.widget.LinearLayout llUnlock;
    @NonNull public final android.widget.ImageView ivVip;
    @NonNull public final com.tallerex.kepai.customviews.AvatarRowView daview;
    @NonNull public final android.widget.ImageView ivReplace;
    @NonNull public final android.widget.LinearLayout llSave;
    /**
     * Declared as plain View, so only View methods are available on it without a cast.
     */
    @NonNull public final android.view.View ivWatermark;
    @NonNull public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull public final android.widget.ImageView ivBack;
    @NonNull public final com.google.android.exoplayer2.ui.AspectRatioFrameLayout aspectRatioLayout;
    @NonNull public final android.widget.FrameLayout bottomFace;
    @NonNull public final android.widget.FrameLayout bottomFaceMulti;

    /**
     * The root is cast first, so a non-ConstraintLayout root throws ClassCastException before any
     * lookup. The two nested bindings are built next, from the views with ids faces and
     * faces_multi, through LayoutHotFacesBinding.bind and LayoutHotFacesMultiBinding.bind.
     * Whatever those methods do with the views they receive happens before any of the direct
     * lookups below.
     */
    private ActivityPreviewImageHotBinding(@NonNull View root) {
        rootView = (androidx.constraintlayout.widget.ConstraintLayout) root;
        faces = LayoutHotFacesBinding.bind(root.findViewById(R.id.faces));
        facesMulti = LayoutHotFacesMultiBinding.bind(root.findViewById(R.id.faces_multi));
        // Each remaining lookup searches the root's subtree once; the fields keep these views for
        // the binding's lifetime and are not refreshed if the tree changes.
        cslTop = root.findViewById(R.id.csl_top);
        ivReport = root.findViewById(R.id.iv_report);
        rvTemplates = root.findViewById(R.id.rv_templates);
        llTemplates = root.findViewById(R.id.ll_templates);
        downloadView = root.findViewById(R.id.download_view);
        tvName = root.findViewById(R.id.tv_name);
        ivResult = root.findViewById(R.id.iv_result);
        llUnlock = root.findViewById(R.id.ll_unlock);
        ivVip = root.findViewById(R.id.iv_vip);
        daview = root.findViewById(R.id.daview);
        ivReplace = root.findViewById(R.id.iv_replace);
        llSave = root.findViewById(R.id.ll_save);
        ivWatermark = root.findViewById(R.id.iv_watermark);
        animationView = root.findViewById(R.id.animation_view);
        ivBack = root.findViewById(R.id.iv_back);
        aspectRatioLayout = root.findViewById(R.id.aspect_ratio_layout);
        // bottomFace and bottomFaceMulti are looked up under their own ids, separate from the
        // faces and faces_multi views behind the nested bindings.
        bottomFace = root.findViewById(R.id.bottom_face);
        bottomFaceMulti = root.findViewById(R.id.bottom_face_multi);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreviewImageHotBinding bind(@NonNull View root) {
        return new ActivityPreviewImageHotBinding(root);
    }

    @NonNull
    public static ActivityPreviewImageHotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviewImageHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies LayoutParams for the root; the root is added only when attachToParent is
        // true and parent is not null, and the one-argument overload never adds it.
        View root = inflater.inflate(R.layout.activity_preview_image_hot, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new ActivityPreviewImageHotBinding(root);
    }
}
