/*
 * Binds the in-painting screen. Its LinearLayout root holds a CutoutView, a ConstraintLayout image
 * holder, back and operate images, a SeekBar and a confirm text. Both inflate overloads go through
 * bind to the private constructor, which finds each child by ID once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of res/layout/activity_in_painting.xml (written by hand: the build runs no view-binding generator). */
public final class ActivityInPaintingBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.tallerex.kepai.customviews.CutoutView cutoutView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout imgHolder;

    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final android.widget.ImageView ivOperate;

    @NonNull
    public final android.widget.SeekBar seekBar;

    @NonNull
    public final android.widget.TextView tvConfirm;

    private ActivityInPaintingBinding(@NonNull View root) {
        // A root that is not a LinearLayout throws ClassCastException here, before any child is
        // read.
        this.rootView = (android.widget.LinearLayout) root;
        // The field name differs from its ID: cutoutView is read from drawing_canvas, so a layout
        // change must keep that ID on the CutoutView.
        this.cutoutView = root.findViewById(R.id.drawing_canvas);
        this.imgHolder = root.findViewById(R.id.img_holder);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.ivOperate = root.findViewById(R.id.iv_operate);
        this.seekBar = root.findViewById(R.id.seek_bar);
        this.tvConfirm = root.findViewById(R.id.tv_confirm);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInPaintingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInPaintingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent for layout params but does not attach, so it returns the
        // root. The check below attaches only when asked and when a parent exists.
        View root = inflater.inflate(R.layout.activity_in_painting, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInPaintingBinding bind(@NonNull View root) {
        return new ActivityInPaintingBinding(root);
    }
}
