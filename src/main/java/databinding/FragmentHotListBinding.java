/*
 * Binds the hot list fragment's LinearLayout root, its two text views and its RecyclerView,
 * looking up each child once in the private constructor. The three-argument inflate builds the
 * tree and calls the constructor directly rather than going through bind, with the same result.
 * bind wraps a tree inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the hot list fragment, layout/fragment_hot_list.xml (written by hand: the build makes no bindings). */
public final class FragmentHotListBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final android.widget.TextView tvHotVideo;
    @NonNull public final android.widget.TextView tvHotPicture;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvHot;

    /**
     * The cast makes a root of any other type fail with ClassCastException. The three lookups are
     * done only here, so the fields keep pointing at these views for the binding's whole life.
     */
    private FragmentHotListBinding(@NonNull View root) {
        rootView = (android.widget.LinearLayout) root;
        tvHotVideo = root.findViewById(R.id.tv_hot_video);
        tvHotPicture = root.findViewById(R.id.tv_hot_picture);
        rvHot = root.findViewById(R.id.rv_hot);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHotListBinding bind(@NonNull View root) {
        return new FragmentHotListBinding(root);
    }

    @NonNull
    public static FragmentHotListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With the one-argument overload, parent is null, so the root gets no LayoutParams from a
        // parent and is never added. Otherwise parent only supplies params unless attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_hot_list, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new FragmentHotListBinding(root);
    }
}
