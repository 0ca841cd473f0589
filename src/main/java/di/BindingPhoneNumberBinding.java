/*
 * Binds binding_phone_number: a LinearLayout root with a close control, phone-number and
 * verification-code inputs, and status, error, bind and help text views. inflate builds the tree
 * and calls bind. bind fetches each view with ViewBindings.findChildViewById and stops at the
 * first missing one. Only when all seven are found does it build the binding through the private
 * constructor.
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

/** ViewBinding of res/layout/binding_phone_number.xml (written as the ViewBinding generator would). */
public final class BindingPhoneNumberBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    /**
     * Typed TextView, so the layout's iv_close view must be a TextView, or bind's assignment
     * throws ClassCastException.
     */
    @NonNull public final TextView ivClose;
    @NonNull public final EditText etInputPhoneNumber;
    @NonNull public final EditText etInputVerifyCode;
    @NonNull public final TextView tvVerifyStatus;
    @NonNull public final TextView tvError;
    @NonNull public final TextView tvBinding;
    @NonNull public final TextView tvHelp;

    private BindingPhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull TextView ivClose, @NonNull EditText etInputPhoneNumber, @NonNull EditText etInputVerifyCode, @NonNull TextView tvVerifyStatus, @NonNull TextView tvError, @NonNull TextView tvBinding, @NonNull TextView tvHelp) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.etInputPhoneNumber = etInputPhoneNumber;
        this.etInputVerifyCode = etInputVerifyCode;
        this.tvVerifyStatus = tvVerifyStatus;
        this.tvError = tvError;
        this.tvBinding = tvBinding;
        this.tvHelp = tvHelp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; attachToParent true then adds the root by hand and so
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.binding_phone_number, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static BindingPhoneNumberBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's children, not the root itself, and the result type
        // comes from the assigned variable. A view of another class under this id fails here with
        // ClassCastException.
        TextView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
        // Fails fast: if tv_close is found but, say, et_input_verify_code is missing, the third
        // check throws. Its message is "Missing required view with ID: " followed by the full
        // resource name from getResourceName, and later lookups never run.
        if (ivClose == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_close));
        EditText etInputPhoneNumber = ViewBindings.findChildViewById(rootView, R.id.et_input_phone_number);
        if (etInputPhoneNumber == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.et_input_phone_number));
        EditText etInputVerifyCode = ViewBindings.findChildViewById(rootView, R.id.et_input_verify_code);
        if (etInputVerifyCode == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.et_input_verify_code));
        TextView tvVerifyStatus = ViewBindings.findChildViewById(rootView, R.id.tv_verify_status);
        if (tvVerifyStatus == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_verify_status));
        TextView tvError = ViewBindings.findChildViewById(rootView, R.id.tv_error);
        if (tvError == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_error));
        TextView tvBinding = ViewBindings.findChildViewById(rootView, R.id.tv_binding);
        if (tvBinding == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_binding));
        TextView tvHelp = ViewBindings.findChildViewById(rootView, R.id.tv_help);
        if (tvHelp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_help));
        // Reached only once every lookup has returned non-null. The root must be a LinearLayout
        // for the cast.
        return new BindingPhoneNumberBinding((LinearLayout) rootView, ivClose, etInputPhoneNumber, etInputVerifyCode, tvVerifyStatus, tvError, tvBinding, tvHelp);
    }
}
