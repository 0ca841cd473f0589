/*
 * Wraps the anime style screen's LinearLayout root with its back image, RecyclerView and title.
 * bind, reached from both inflate overloads, builds the binding, and the constructor resolves each
 * child by ID at that moment.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of res/layout/activity_anime_style.xml (written by hand: the build runs no view-binding generator). */
public final class ActivityAnimeStyleBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView tvTitle;

    private ActivityAnimeStyleBinding(@NonNull View root) {
        // A root of any type other than LinearLayout makes this cast throw ClassCastException.
        this.rootView = (android.widget.LinearLayout) root;
        this.ivBack = root.findViewById(R.id.iv_back);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.tvTitle = root.findViewById(R.id.tv_title);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAnimeStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAnimeStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root take layout params for that
        // parent, while the call still returns the root itself.
        View root = inflater.inflate(R.layout.activity_anime_style, parent, false);
        // Attaching happens only when asked and a parent exists. A null parent leaves the inflated
        // root detached even if attachToParent is true.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAnimeStyleBinding bind(@NonNull View root) {
        return new ActivityAnimeStyleBinding(root);
    }
}
