/*
 * Each view is looked up by id once in the constructor and kept in a field. The inflate methods
 * inflate the layout and wrap it, and bind wraps a view that was already inflated. The root must
 * be a FrameLayout, or the cast in the constructor throws.
 */
package core.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the text input screen, layout/activity_input_text.xml (written by hand: the build makes no bindings). */
public final class ActivityInputTextBinding implements ViewBinding {
    @NonNull private final android.widget.FrameLayout rootView;
    @NonNull public final LayoutInputTextPanelBinding editTextLayout;
    @NonNull public final android.widget.TextView cancel;
    @NonNull public final android.widget.TextView preview;

    private ActivityInputTextBinding(@NonNull View root) {
        rootView = (android.widget.FrameLayout) root;
        // The included panel gets its own binding, built from the panel's root view.
        editTextLayout = LayoutInputTextPanelBinding.bind(root.findViewById(R.id.edit_text_layout));
        cancel = root.findViewById(R.id.cancel);
        preview = root.findViewById(R.id.preview);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInputTextBinding bind(@NonNull View root) {
        return new ActivityInputTextBinding(root);
    }

    @NonNull
    public static ActivityInputTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInputTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but not attached at this point, so the root's layout parameters are
        // resolved against it; with inflate(inflater) the parent is null.
        View root = inflater.inflate(R.layout.activity_input_text, parent, false);
        // With a null parent, attachToParent is ignored and the root stays unattached.
        if (attachToParent && parent != null) parent.addView(root);
        return new ActivityInputTextBinding(root);
    }
}
