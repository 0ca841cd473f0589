/*
 * Handles the WeChat login API reply. On success it stores the VIP flag. On code 401 it clears
 * both the login and VIP flags in SharedPrefsStore and shows the relogin toast through
 * showToastIfActive. Any other failure code leaves the stored flags unchanged.
 */
package app.ui.base;

import android.app.Activity;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.WXLoginModel;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import app.view.util.CommonUtilsKt;

import io.reactivex.functions.Consumer;

public final class WeChatLoginResponseHandler implements Consumer<ApiResponse<WXLoginModel>> {
    public final BaseBindingActivity activity;

    public WeChatLoginResponseHandler(BaseBindingActivity baseBindingActivity) {
        this.activity = baseBindingActivity;
    }

    @Override
    public final void accept(ApiResponse<WXLoginModel> apiResponse) {
        if (apiResponse.success()) {
            // VIP means strictly positive remaining time. For example, 0 stores false and 3600
            // stores true.
            boolean isVip = apiResponse.getData().getVip_remain_time() > 0L;
            PrefsDelegatesKt.setVip(SharedPrefsStore.INSTANCE, isVip);
        } else if (apiResponse.getCode() == 401) {
            SharedPrefsStore sharedPrefsStore = SharedPrefsStore.INSTANCE;
            PrefsDelegatesKt.setLogin(sharedPrefsStore, false);
            PrefsDelegatesKt.setVip(sharedPrefsStore, false);
            String string = activity.getString(R.string.toast_relogin);
            CommonUtilsKt.showToastIfActive(activity, string);
        }
    }
}
