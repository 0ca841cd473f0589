/*
 * On a confirmed purchase, marks the user as VIP in preferences, shows the purchase-success
 * message and closes the pay entry screen; the emitted value itself is never read.
 */
package app.wxapi.callback;

import com.talvodex.weshot.cn.R;
import com.talvodex.weshot.cn.wxapi.WXPayEntryActivity;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import app.view.util.CommonUtilsKt;

import io.reactivex.functions.Consumer;

public final class PurchaseSuccessConsumer implements Consumer<Object> {
    public final WXPayEntryActivity activity;

    @Override
    public final void accept(Object o) {
        // VIP is set before finishing, so anything that reads preferences after this screen closes
        // sees the new status.
        PrefsDelegatesKt.setVip(SharedPrefsStore.INSTANCE, true);
        String string = activity.getString(R.string.purchase_success);
        CommonUtilsKt.showToastIfActive(activity, string);
        activity.finish();
    }

    public PurchaseSuccessConsumer(WXPayEntryActivity activity) {
        this.activity = activity;
    }
}
