/*
 * Opens the login dialog from settings when the user is not logged in and the need_login resource
 * flag is true. It inflates the dialog layout, looks up each required view by hand and wraps them
 * in an InfoBinding. It then shows the dialog and attaches listeners for closing, logging in,
 * opening the two legal texts and toggling agreement. A missing view aborts binding and raises an
 * exception that names it.
 */
package app.ui.setting;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.setting.SettingActivity;

import app.databinding.InfoBinding;
import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import kotlin.jvm.internal.Intrinsics;
import ui.listeners.DismissDialogListener;
import ui.listeners.OpenAgreementContextListener;
import ui.listeners.OpenPolicyContextListener;
import ui.listeners.ToggleSelectedListener;
import ui.listeners.WeChatLoginClickListener;

public final class LoginDialogClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public LoginDialogClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingActivity this$0 = this.activity;
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A logged-in user, or a build whose need_login is false, gets no dialog at all.
        if (PrefsDelegatesKt.isLogin(SharedPrefsStore.INSTANCE)) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "context");
        if (!this$0.getResources().getBoolean(R.bool.need_login)) {
            return;
        }
        Dialog dialog = new Dialog(this$0, R.style.BaseDialog);
        // The layout is inflated with no parent, so the root's XML layout params are dropped until
        // setContentView attaches it.
        View dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_login, null, false);
        // Id of the first view the layout is missing, reported when binding fails
        int missingId;
        // Each lookup stores its id in missingId before searching, so breaking out leaves
        // missingId on the first absent view. If tv_and is missing, the six views before it were
        // found and the error names tv_and.
        bind:
        {
            missingId = R.id.act_login_close;
            ImageView closeView = (ImageView) dialogView.findViewById(R.id.act_login_close);
            if (closeView == null) {
                break bind;
            }
            // The inflated root itself must be a RelativeLayout; it is passed to the binding
            // twice, once as its root and once as a layout field.
            RelativeLayout rootLayout = (RelativeLayout) dialogView;
            missingId = R.id.act_login_weixin_layout;
            LinearLayout weixinLayout = (LinearLayout) dialogView.findViewById(R.id.act_login_weixin_layout);
            if (weixinLayout == null) {
                break bind;
            }
            missingId = R.id.iv_argee;
            ImageView agreeView = (ImageView) dialogView.findViewById(R.id.iv_argee);
            if (agreeView == null) {
                break bind;
            }
            missingId = R.id.tv_agree_privacy;
            TextView agreePrivacyText = (TextView) dialogView.findViewById(R.id.tv_agree_privacy);
            if (agreePrivacyText == null) {
                break bind;
            }
            missingId = R.id.tv_agree_privacy_act;
            TextView privacyActText = (TextView) dialogView.findViewById(R.id.tv_agree_privacy_act);
            if (privacyActText == null) {
                break bind;
            }
            missingId = R.id.tv_agree_term_act;
            TextView termActText = (TextView) dialogView.findViewById(R.id.tv_agree_term_act);
            if (termActText == null) {
                break bind;
            }
            missingId = R.id.tv_and;
            TextView andText = (TextView) dialogView.findViewById(R.id.tv_and);
            if (andText == null) {
                break bind;
            }
            missingId = R.id.tv_login_title;
            TextView titleText = (TextView) dialogView.findViewById(R.id.tv_login_title);
            if (titleText == null) {
                break bind;
            }
            InfoBinding binding = new InfoBinding(rootLayout, closeView, rootLayout, weixinLayout, agreeView,
                    agreePrivacyText, privacyActText, termActText, andText, titleText);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
            dialog.setContentView(rootLayout);
            Point point = new Point();
            Window window = dialog.getWindow();
            WindowManager windowManager = window == null ? null : window.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getSize(point);
                }
            }
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // Sets the enter and exit animations for this dialog's window; a null window skips
                // this.
                dialogWindow.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog);
            }
            // Back and a touch outside both dismiss the dialog without running any listener set
            // here.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.create();
            dialog.show();
            closeView.setOnClickListener(new DismissDialogListener(dialog));
            // The login listener gets the binding, the dialog and the activity, so it has the
            // dialog's views, the dialog itself and a context.
            weixinLayout.setOnClickListener(new WeChatLoginClickListener(binding, dialog, this$0));
            // As wired here, the term text gets the policy listener and the privacy text gets the
            // agreement listener.
            termActText.setOnClickListener(new OpenPolicyContextListener(this$0));
            privacyActText.setOnClickListener(new OpenAgreementContextListener(this$0));
            // The agree icon uses the single shared ToggleSelectedListener.INSTANCE.
            agreeView.setOnClickListener(ToggleSelectedListener.INSTANCE);
            return;
        }
        // getResourceName yields the package:type/entry form, so the message names the absent
        // view's id entry.
        String resourceName = dialogView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
