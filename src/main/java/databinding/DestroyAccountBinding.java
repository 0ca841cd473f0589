/*
 * Binds the activity_destroy_account layout: a LinearLayout root holding three TextViews and one
 * ImageView. Both inflate overloads end in bind. bind finds each child with
 * ViewBindings.findChildViewById and throws as soon as one is missing. Only after all four are
 * found does it build the binding through the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/activity_destroy_account.xml (written as the ViewBinding generator would). */
public final class DestroyAccountBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView ivClose;
    @NonNull public final TextView ivTip;
    @NonNull public final ImageView ivArgee;
    @NonNull public final TextView tvDestroy;

    private DestroyAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView ivClose, @NonNull TextView ivTip, @NonNull ImageView ivArgee, @NonNull TextView tvDestroy) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivTip = ivTip;
        this.ivArgee = ivArgee;
        this.tvDestroy = tvDestroy;
    }

    /**
     * The LinearLayout return type narrows ViewBinding's View, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DestroyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DestroyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes the inflater return the layout root, which is the view bind needs;
        // attaching is done afterwards when requested.
        View root = inflater.inflate(R.layout.activity_destroy_account, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DestroyAccountBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's children and their descendants, not the root view
        // itself, so an id placed on the root element would not be found here.
        TextView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
        // The message includes the id's resource name, looked up through the root's Resources, so
        // the exception shows which view the layout lacks.
        if (ivClose == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_close));
        TextView ivTip = ViewBindings.findChildViewById(rootView, R.id.iv_tip);
        if (ivTip == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_tip));
        ImageView ivArgee = ViewBindings.findChildViewById(rootView, R.id.iv_argee);
        if (ivArgee == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_argee));
        TextView tvDestroy = ViewBindings.findChildViewById(rootView, R.id.tv_destroy);
        if (tvDestroy == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_destroy));
        // The root is cast only after all four children are found, so a missing child is reported
        // before a wrong root type would be.
        return new DestroyAccountBinding((LinearLayout) rootView, ivClose, ivTip, ivArgee, tvDestroy);
    }
}
