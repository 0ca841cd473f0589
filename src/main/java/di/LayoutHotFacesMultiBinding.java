/*
 * Binds layout_hot_faces_multi: a LinearLayout root with avatar and face RecyclerViews, a cancel
 * image, a confirm text and the avatar title. bind and inflate both call the private constructor,
 * which finds each view by id. Shares ids such as rv_avatars and iv_cancel with
 * LayoutHotFacesBinding, so each binding must be given its own layout's root.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the hot-image preview's multi-face panel, layout/layout_hot_faces_multi.xml (written by hand: the build makes no bindings). */
public final class LayoutHotFacesMultiBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvAvatars;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvFaces;
    @NonNull public final android.widget.ImageView ivCancel;
    @NonNull public final android.widget.TextView tvConfirm;
    @NonNull public final android.widget.TextView tvAvatarsTitle;

    /**
     * The root must be a LinearLayout. The lookups after the cast run in field order and do not
     * stop on a missing id.
     */
    private LayoutHotFacesMultiBinding(@NonNull View root) {
        rootView = (android.widget.LinearLayout) root;
        // A missing id gives null here, with no exception; a view of another class gives
        // ClassCastException on assignment.
        rvAvatars = root.findViewById(R.id.rv_avatars);
        rvFaces = root.findViewById(R.id.rv_faces);
        ivCancel = root.findViewById(R.id.iv_cancel);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        tvAvatarsTitle = root.findViewById(R.id.tv_avatars_title);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHotFacesMultiBinding bind(@NonNull View root) {
        return new LayoutHotFacesMultiBinding(root);
    }

    @NonNull
    public static LayoutHotFacesMultiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHotFacesMultiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_hot_faces_multi, parent, false);
        // The null check makes attachToParent a no-op when parent is null.
        if (attachToParent && parent != null) parent.addView(root);
        return new LayoutHotFacesMultiBinding(root);
    }
}
