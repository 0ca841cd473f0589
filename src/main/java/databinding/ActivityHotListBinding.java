/*
 * Holds the hot list screen's LinearLayout root and its back image. bind and both inflate
 * overloads all end in the private constructor, which looks up iv_back once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the hot list screen, layout/activity_hot_list.xml (written by hand: the build makes no bindings). */
public final class ActivityHotListBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final android.widget.ImageView ivBack;

    private ActivityHotListBinding(@NonNull View root) {
        // The root must be a LinearLayout; any other type makes this cast throw
        // ClassCastException.
        rootView = (android.widget.LinearLayout) root;
        ivBack = root.findViewById(R.id.iv_back);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHotListBinding bind(@NonNull View root) {
        return new ActivityHotListBinding(root);
    }

    @NonNull
    public static ActivityHotListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_hot_list, parent, false);
        // Passing the parent with attach set to false gives the root params for that parent yet
        // returns the root itself. With a null parent, nothing is attached whatever attachToParent
        // says.
        if (attachToParent && parent != null) parent.addView(root);
        return new ActivityHotListBinding(root);
    }
}
