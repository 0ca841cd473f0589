/*
 * Saves a successful login response to preferences and closes the login entry screen. It copies
 * the avatar, session id, user id and nickname from the response and sets the login flag. VIP
 * status is derived from the remaining VIP time.
 */
package app.wxapi.callback;

import android.app.ProgressDialog;

import com.talvodex.weshot.cn.wxapi.WXEntryActivity;
import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.WXLoginModel;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;

import io.reactivex.functions.Consumer;

public final class LoginSuccessConsumer implements Consumer<Object> {
    public final WXEntryActivity activity;

    @Override
    public final void accept(Object o) {
        ApiResponse response = (ApiResponse) o;
        SharedPrefsStore store = SharedPrefsStore.INSTANCE;
        // store the logged-in user's profile and session
        String avatar = ((WXLoginModel) response.getData()).getUser_info().getAvatar();
        PrefsDelegatesKt.setAvatar(store, avatar);
        // The session id from the response is stored through setAccountId.
        String sid = ((WXLoginModel) response.getData()).getSid();
        PrefsDelegatesKt.setAccountId(store, sid);
        String uid = ((WXLoginModel) response.getData()).getUser_info().getUid();
        PrefsDelegatesKt.setUId(store, uid);
        String nickname = ((WXLoginModel) response.getData()).getUser_info().getNickname();
        PrefsDelegatesKt.setName(store, nickname);
        PrefsDelegatesKt.setLogin(store, true);
        // VIP is true only when the remaining time is above zero: 0 gives false, 3600 gives true,
        // and a negative value also gives false.
        PrefsDelegatesKt.setVip(store, ((WXLoginModel) response.getData()).getVip_remain_time() > 0L);
        activity.finish();
        ((ProgressDialog) activity.getProgressDialog()).dismiss();
    }

    public LoginSuccessConsumer(WXEntryActivity activity) {
        this.activity = activity;
    }
}
