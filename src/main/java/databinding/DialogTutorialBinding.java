/*
 * Holds typed references to the tutorial dialog's root and its two image views. The views are
 * looked up once, when the binding is built. Both inflate overloads end in bind, which hands the
 * root to the private constructor. Callers then attach getRoot() and use the public fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of res/layout/dialog_tutorial.xml (written by hand: the build runs no view-binding generator). */
public final class DialogTutorialBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView gifView;

    @NonNull
    public final android.widget.ImageView ivClose;

    /**
     * Casts the root to LinearLayout, so a layout whose top element is another type fails here
     * with ClassCastException. Both lookups search the root's subtree once and are never refreshed
     * if the tree changes later.
     */
    private DialogTutorialBinding(@NonNull View root) {
        this.rootView = (android.widget.LinearLayout) root;
        this.gifView = root.findViewById(R.id.gif_view);
        this.ivClose = root.findViewById(R.id.iv_close);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the parent supply LayoutParams for the
        // root's layout_ attributes. The root is added by hand below, and only when asked for and
        // a parent exists.
        View root = inflater.inflate(R.layout.dialog_tutorial, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTutorialBinding bind(@NonNull View root) {
        return new DialogTutorialBinding(root);
    }
}
