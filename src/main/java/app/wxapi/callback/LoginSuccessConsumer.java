package app.wxapi.callback;

import android.app.ProgressDialog;

import com.talvodex.weshot.cn.wxapi.WXEntryActivity;
import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.WXLoginModel;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import app.prefs.StringPreferenceDelegate;

import m.s.f;

/**
 * Expects an ApiResponse whose data is a WXLoginModel; otherwise the first cast throws before
 * anything is saved.
 */
public final class LoginSuccessConsumer implements k.a.r.b {
    public final WXEntryActivity activity;

    @Override
    public final void a(Object o) {
        ApiResponse response = (ApiResponse) o;
        SharedPrefsStore store = SharedPrefsStore.INSTANCE;
        // store the logged-in user's profile and session
        String avatar = ((WXLoginModel) response.getData()).getUser_info().getAvatar();
        StringPreferenceDelegate avatarDelegate = PrefsDelegatesKt.avatarDelegate;
        // Indexes are fixed per delegate: avatar 8, nickname 9, uid 11, sid 13. Keep each delegate
        // with its own index.
        f<Object>[] properties = PrefsDelegatesKt.delegatedProperties;
        avatarDelegate.setValue(store, properties[8], avatar);
        String sid = ((WXLoginModel) response.getData()).getSid();
        PrefsDelegatesKt.sidDelegate.setValue(store, properties[13], sid);
        String uid = ((WXLoginModel) response.getData()).getUser_info().getUid();
        PrefsDelegatesKt.uidDelegate.setValue(store, properties[11], uid);
        String nickname = ((WXLoginModel) response.getData()).getUser_info().getNickname();
        PrefsDelegatesKt.nicknameDelegate.setValue(store, properties[9], nickname);
        PrefsDelegatesKt.setLoggedIn(store, true);
        // VIP is set only when the remaining time is above zero; zero or negative stores false.
        PrefsDelegatesKt.setVip(store, ((WXLoginModel) response.getData()).getVip_remain_time() > 0L);
        activity.finish();
        ((ProgressDialog) activity.progressDialog.getValue()).dismiss();
    }

    public LoginSuccessConsumer(WXEntryActivity activity) {
        this.activity = activity;
    }
}
