/*
 * Binds layout_hot_faces: a LinearLayout root with an avatar RecyclerView, an add container, a
 * cancel image and a confirm text. bind and inflate both go straight to the private constructor,
 * which does every lookup. No step checks the lookups, so a missing id leaves its field null.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the hot-image preview's single-face panel, layout/layout_hot_faces.xml (written by hand: the build makes no bindings). */
public final class LayoutHotFacesBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvAvatars;
    @NonNull public final android.widget.FrameLayout flAddContainer;
    @NonNull public final android.widget.ImageView ivCancel;
    @NonNull public final android.widget.TextView tvConfirm;

    /**
     * Looks up every field here, so bind and inflate build identical bindings from the same root.
     */
    private LayoutHotFacesBinding(@NonNull View root) {
        rootView = (android.widget.LinearLayout) root;
        // findViewById searches the root and its descendants. The field's type comes from the
        // assignment, so a view of another class fails with ClassCastException.
        rvAvatars = root.findViewById(R.id.rv_avatars);
        flAddContainer = root.findViewById(R.id.fl_add_container);
        ivCancel = root.findViewById(R.id.iv_cancel);
        tvConfirm = root.findViewById(R.id.tv_confirm);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHotFacesBinding bind(@NonNull View root) {
        return new LayoutHotFacesBinding(root);
    }

    @NonNull
    public static LayoutHotFacesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHotFacesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_hot_faces, parent, false);
        // Attaches only when asked and a parent exists. With a null parent the flag is ignored,
        // and the root stays detached without throwing.
        if (attachToParent && parent != null) parent.addView(root);
        return new LayoutHotFacesBinding(root);
    }
}
