/*
 * Gives typed access to the text input panel's root LinearLayout, its confirm view, the EditText
 * and four count labels. bind and both inflate overloads all end in the private constructor. That
 * constructor looks up every child by ID once, so the fields hold the views present at that
 * moment.
 */
package core.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the text input panel, layout/layout_input_text_panel.xml (written by hand: the build makes no bindings). */
public final class LayoutInputTextPanelBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final android.widget.TextView confirm;
    @NonNull public final android.widget.EditText inputText;
    @NonNull public final android.widget.TextView textCount;
    @NonNull public final android.widget.TextView lineCount;
    @NonNull public final android.widget.TextView maxCount;
    @NonNull public final android.widget.TextView maxLinesCount;

    private LayoutInputTextPanelBinding(@NonNull View root) {
        // The root must be a LinearLayout, or this cast throws ClassCastException before any child
        // is looked up.
        rootView = (android.widget.LinearLayout) root;
        confirm = root.findViewById(R.id.confirm);
        inputText = root.findViewById(R.id.input_text);
        textCount = root.findViewById(R.id.text_count);
        lineCount = root.findViewById(R.id.line_count);
        maxCount = root.findViewById(R.id.max_count);
        maxLinesCount = root.findViewById(R.id.max_lines_count);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutInputTextPanelBinding bind(@NonNull View root) {
        return new LayoutInputTextPanelBinding(root);
    }

    @NonNull
    public static LayoutInputTextPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputTextPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false gives the root params that fit
        // that parent while still returning the panel's root. With no parent, attachToParent is
        // ignored and the view comes back detached.
        View root = inflater.inflate(R.layout.layout_input_text_panel, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new LayoutInputTextPanelBinding(root);
    }
}
