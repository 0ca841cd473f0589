/*
 * Binds the label screen: a ConstraintLayout root with a back image, a title, a template
 * RecyclerView, an empty-state container held as a plain View, and the empty-state text. The
 * private constructor casts the root and looks up every child once. bind and the three-argument
 * inflate both call it directly, and the one-argument inflate passes no parent.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the label screen, layout/activity_label.xml (written by hand: the build makes no bindings). */
public final class ActivityLabelBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull public final android.widget.ImageView ivBack;
    @NonNull public final android.widget.TextView tvTitle;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvTemplates;
    @NonNull public final android.view.View layoutEmpty;
    @NonNull public final android.widget.TextView tvEmpty;

    /**
     * A root that is not a ConstraintLayout throws ClassCastException at the cast. layoutEmpty is
     * stored as View, so code using it gets only View methods, such as visibility, without a
     * further cast.
     */
    private ActivityLabelBinding(@NonNull View root) {
        rootView = (androidx.constraintlayout.widget.ConstraintLayout) root;
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        rvTemplates = root.findViewById(R.id.rv_templates);
        layoutEmpty = root.findViewById(R.id.layout_empty);
        tvEmpty = root.findViewById(R.id.tv_empty);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLabelBinding bind(@NonNull View root) {
        return new ActivityLabelBinding(root);
    }

    @NonNull
    public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here only gives the root LayoutParams. The root is added on the next line
        // when attachToParent is set and parent is not null, and is left detached otherwise.
        View root = inflater.inflate(R.layout.activity_label, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new ActivityLabelBinding(root);
    }
}
