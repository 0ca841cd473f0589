/*
 * Holds typed references to the login screen's root layout and its four named child views, each
 * looked up once when the binding is made. Both inflate overloads build the layout and hand its
 * root to bind. bind fetches each child by ID and throws for the first ID it cannot find, so a
 * returned binding always has every field set.
 */
package core.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/activity_login.xml (written as the ViewBinding generator would). */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView loginButton;
    @NonNull public final ImageView agreeCheck;
    @NonNull public final TextView privacyText;
    @NonNull public final TextView termsText;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView loginButton, @NonNull ImageView agreeCheck, @NonNull TextView privacyText, @NonNull TextView termsText) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.agreeCheck = agreeCheck;
        this.privacyText = privacyText;
        this.termsText = termsText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater give the root layout params suited to that parent.
        // Passing false keeps the call returning the layout's own root, which bind needs;
        // attaching is a separate step below.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        TextView loginButton = rootView.findViewById(R.id.login_button);
        // getResourceName turns the numeric ID into its full resource name, so the message shows
        // which ID the layout lacks. The checks run in field order, and the first miss throws.
        if (loginButton == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.login_button));
        ImageView agreeCheck = rootView.findViewById(R.id.agree_check);
        if (agreeCheck == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.agree_check));
        TextView privacyText = rootView.findViewById(R.id.privacy_text);
        if (privacyText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.privacy_text));
        TextView termsText = rootView.findViewById(R.id.terms_text);
        if (termsText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.terms_text));
        // The cast requires the layout's root to be a LinearLayout. Any other root type raises
        // ClassCastException here, after all four children were found.
        return new ActivityLoginBinding((LinearLayout) rootView, loginButton, agreeCheck, privacyText, termsText);
    }
}
