/*
 * Binds the contact-us layout, whose root is a LinearLayout holding one required TextView with id
 * btn_back. The one-argument inflate passes no parent and no attaching to the three-argument
 * inflate. That method inflates the layout, adds the root to the parent itself when asked, and
 * hands the root to bind. bind looks up the back view and throws with the id's resource name when
 * it is absent, so a layout without that id fails when it is bound rather than later.
 */
package app.common.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/activity_contact_us.xml (written as the ViewBinding generator would). */
public final class ActivityContactUsBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView btnBack;

    private ActivityContactUsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack) {
        this.rootView = rootView;
        this.btnBack = btnBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to the next line.
        View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it without a
        // check.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityContactUsBinding bind(@NonNull View rootView) {
        TextView btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
        if (btnBack == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_back));
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new ActivityContactUsBinding((LinearLayout) rootView, btnBack);
    }
}
