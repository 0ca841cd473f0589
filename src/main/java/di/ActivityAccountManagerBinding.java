/*
 * Binds the account manager screen: a LinearLayout root, a back control typed as TextView, two
 * SettingItem rows and two text actions. bind resolves each child with
 * ViewBindings.findChildViewById in field order. It throws a NullPointerException naming the first
 * missing id's resource name. The inflate overloads end in bind, and the private constructor only
 * stores views bind has already checked.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tallerex.kepai.customviews.SettingItem;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/activity_account_manager.xml (written as the ViewBinding generator would). */
public final class ActivityAccountManagerBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView ivBack;
    @NonNull public final SettingItem phoneNumber;
    @NonNull public final SettingItem nickname;
    @NonNull public final TextView loginOut;
    @NonNull public final TextView destroyAccount;

    /**
     * Takes views already found and checked by bind, so construction cannot fail. The order of the
     * arguments must match the order in which bind passes them.
     */
    private ActivityAccountManagerBinding(@NonNull LinearLayout rootView, @NonNull TextView ivBack, @NonNull SettingItem phoneNumber, @NonNull SettingItem nickname, @NonNull TextView loginOut, @NonNull TextView destroyAccount) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.phoneNumber = phoneNumber;
        this.nickname = nickname;
        this.loginOut = loginOut;
        this.destroyAccount = destroyAccount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent shapes the root's LayoutParams without attaching it; the explicit addView on the
        // next line is the only attach step.
        View root = inflater.inflate(R.layout.activity_account_manager, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityAccountManagerBinding bind(@NonNull View rootView) {
        // findChildViewById searches only the root's descendants, so the root's own id cannot
        // satisfy a lookup, and a root that is not a ViewGroup makes the first check throw. The
        // generic result is cast on assignment, so a view under iv_back that is not a TextView
        // fails with ClassCastException rather than the message below.
        TextView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
        // getResourceName turns the numeric id into a readable name in the form
        // package:id/iv_back, so the error shows which view the layout lacks.
        if (ivBack == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_back));
        SettingItem phoneNumber = ViewBindings.findChildViewById(rootView, R.id.phone_number);
        if (phoneNumber == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.phone_number));
        SettingItem nickname = ViewBindings.findChildViewById(rootView, R.id.nickname);
        if (nickname == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nickname));
        TextView loginOut = ViewBindings.findChildViewById(rootView, R.id.login_out);
        if (loginOut == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.login_out));
        TextView destroyAccount = ViewBindings.findChildViewById(rootView, R.id.destroy_account);
        if (destroyAccount == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.destroy_account));
        // The root is cast only after all five children are found, so a wrong root type is
        // reported as ClassCastException after every lookup has succeeded.
        return new ActivityAccountManagerBinding((LinearLayout) rootView, ivBack, phoneNumber, nickname, loginOut, destroyAccount);
    }
}
