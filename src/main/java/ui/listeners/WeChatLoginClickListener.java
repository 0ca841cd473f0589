/*
 * Starts WeChat login from a dialog. The login goes ahead only when binding.icon is in the
 * selected state. Otherwise it shows the need_agree_to_login toast and the dialog stays open.
 */
package ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.CommonApplication;

import app.databinding.InfoBinding;
import app.view.util.CommonUtilsKt;

public final class WeChatLoginClickListener implements View.OnClickListener {
    public final InfoBinding binding;
    public final Dialog dialog;
    public final Context context;

    public WeChatLoginClickListener(InfoBinding infoBinding, Dialog dialog, Context context) {
        this.binding = infoBinding;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        InfoBinding infoBinding = this.binding;
        // Every path inside this branch dismisses the dialog and returns, so the toast below shows
        // only when icon is unselected.
        if (infoBinding.icon.isSelected()) {
            IWXAPI iwxapi = CommonApplication.wxApi;
            if (iwxapi.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                // The scope and state values are set on the SendAuth request before it is sent
                // through the shared IWXAPI instance.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_gg_login_state";
                iwxapi.sendReq(req);
            } else {
                // The fixed text tells the user that no WeChat client is installed, and no request
                // is sent.
                CommonUtilsKt.showToast("您的设备未安装微信客户端！");
            }
            // The dismiss runs whether or not WeChat is installed.
            dialog.dismiss();
            return;
        }
        String string2 = context.getString(R.string.need_agree_to_login);
        CommonUtilsKt.showToast(string2);
    }
}
