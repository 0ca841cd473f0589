/*
 * Handles a failed server check of a purchase. It logs the event "PurchaseCheckServerFailed" with
 * the stored order id, shows the contact-us message and closes the pay entry screen. The error
 * passed in is not read.
 */
package app.wxapi.callback;

import com.talvodex.weshot.cn.R;
import com.talvodex.weshot.cn.wxapi.WXPayEntryActivity;

import app.common.Analytics;
import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import app.view.util.CommonUtilsKt;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class PurchaseCheckFailureConsumer implements Consumer<Object> {
    public final WXPayEntryActivity activity;

    @Override
    public final void accept(Object o) {
        Analytics analytics = Analytics.INSTANCE;
        // The order id is read from preferences.
        String orderId = PrefsDelegatesKt.getOrderId(SharedPrefsStore.INSTANCE);
        // The event map has one entry, keyed "orderId", holding whatever order id the preferences
        // return.
        analytics.logEvent("PurchaseCheckServerFailed", MapsKt.mapOf(new Pair<>("orderId", orderId)));
        String failured = activity.getString(R.string.contact_us_with_order_failed);
        CommonUtilsKt.showToastIfActive(activity, failured);
        activity.finish();
    }

    public PurchaseCheckFailureConsumer(WXPayEntryActivity activity) {
        this.activity = activity;
    }
}
