/*
 * Handles a failed login: it shows a failure toast through showToastIfActive, finishes the
 * activity and dismisses its progress dialog.
 */
package app.wxapi.callback;

import android.app.ProgressDialog;

import com.talvodex.weshot.cn.wxapi.WXEntryActivity;

import app.view.util.CommonUtilsKt;

import io.reactivex.functions.Consumer;

public final class LoginFailureConsumer implements Consumer<Object> {
    public final WXEntryActivity activity;

    @Override
    public final void accept(Object o) {
        CommonUtilsKt.showToastIfActive(activity, "\u767b\u5f55\u5931\u8d25\u3002");
        // finish only schedules the activity's end, so the dialog is still dismissed within this
        // same call.
        activity.finish();
        ((ProgressDialog) activity.getProgressDialog()).dismiss();
    }

    public LoginFailureConsumer(WXEntryActivity activity) {
        this.activity = activity;
    }
}
