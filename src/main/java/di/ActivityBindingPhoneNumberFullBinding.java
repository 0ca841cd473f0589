/*
 * Binds the full-screen phone-binding screen: a LinearLayout root, a close control and title, two
 * EditText inputs for the phone number and verification code, and four text views for status,
 * hint, the binding action and help. bind looks up the eight children one by one with
 * ViewBindings.findChildViewById, throwing NullPointerException with the resource name of the
 * first id it cannot find. Both inflate overloads go through bind, and the private constructor
 * just stores the checked views.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/activity_binding_phone_number_full.xml (written as the ViewBinding generator would). */
public final class ActivityBindingPhoneNumberFullBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView ivClose;
    @NonNull public final TextView tvTitle;
    @NonNull public final EditText etInputPhoneNumber;
    @NonNull public final EditText etInputVerifyCode;
    @NonNull public final TextView tvVerifyStatus;
    @NonNull public final TextView tvHint;
    @NonNull public final TextView tvBinding;
    @NonNull public final TextView tvHelp;

    /**
     * Receives exactly the views bind found, in the order bind passes them. All nine fields are
     * final, so the binding can never be pointed at other views.
     */
    private ActivityBindingPhoneNumberFullBinding(@NonNull LinearLayout rootView, @NonNull TextView ivClose, @NonNull TextView tvTitle, @NonNull EditText etInputPhoneNumber, @NonNull EditText etInputVerifyCode, @NonNull TextView tvVerifyStatus, @NonNull TextView tvHint, @NonNull TextView tvBinding, @NonNull TextView tvHelp) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
        this.etInputPhoneNumber = etInputPhoneNumber;
        this.etInputVerifyCode = etInputVerifyCode;
        this.tvVerifyStatus = tvVerifyStatus;
        this.tvHint = tvHint;
        this.tvBinding = tvBinding;
        this.tvHelp = tvHelp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBindingPhoneNumberFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindingPhoneNumberFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false gives the root its layout_ params from
        // parent. Adding it to parent is a separate step taken only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_binding_phone_number_full, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityBindingPhoneNumberFullBinding bind(@NonNull View rootView) {
        // Lookups cover only the root's descendants, never the root itself, and each result is
        // cast to the declared type on assignment. A view of the wrong class under one of these
        // ids throws ClassCastException instead of the NullPointerException below.
        TextView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
        if (ivClose == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_close));
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
        EditText etInputPhoneNumber = ViewBindings.findChildViewById(rootView, R.id.et_input_phone_number);
        if (etInputPhoneNumber == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.et_input_phone_number));
        EditText etInputVerifyCode = ViewBindings.findChildViewById(rootView, R.id.et_input_verify_code);
        if (etInputVerifyCode == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.et_input_verify_code));
        TextView tvVerifyStatus = ViewBindings.findChildViewById(rootView, R.id.tv_verify_status);
        if (tvVerifyStatus == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_verify_status));
        // The checks run in field order and stop at the first failure. For example, if tv_hint is
        // absent, the five views before it are found, the exception names tv_hint, and tv_binding
        // and tv_help are never searched.
        TextView tvHint = ViewBindings.findChildViewById(rootView, R.id.tv_hint);
        if (tvHint == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_hint));
        TextView tvBinding = ViewBindings.findChildViewById(rootView, R.id.tv_binding);
        if (tvBinding == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_binding));
        TextView tvHelp = ViewBindings.findChildViewById(rootView, R.id.tv_help);
        if (tvHelp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_help));
        // The LinearLayout cast runs last, after all eight children are found, so a root of
        // another type fails with ClassCastException only at this point.
        return new ActivityBindingPhoneNumberFullBinding((LinearLayout) rootView, ivClose, tvTitle, etInputPhoneNumber, etInputVerifyCode, tvVerifyStatus, tvHint, tvBinding, tvHelp);
    }
}
