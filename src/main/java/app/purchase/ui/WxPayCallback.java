package app.purchase.ui;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tallerex.kepai.CommonApplication;
import com.tallerex.kepai.models.WXRequestOrderModel;

import io.reactivex.functions.Consumer;

/**
 * Shared singleton; the order id is stored before sendReq, so it is saved even if the request
 * fails.
 */
public final class WxPayCallback implements Consumer<Object> {
    public static final WxPayCallback INSTANCE = new WxPayCallback();

    @Override
    public final void accept(Object o) {
        WXRequestOrderModel model = (WXRequestOrderModel) o;
        SharedPrefsStore store = SharedPrefsStore.INSTANCE;
        String orderId = model.getOrder_id();
        // remember the order id so the payment result can be matched later
        PrefsDelegatesKt.setOrderId(store, orderId);
        IWXAPI api = CommonApplication.wxApi;
        PayReq req = new PayReq();
        req.appId = CommonApplication.WX_APP_ID;
        // Every field except appId is copied unchanged from the server order, because the sign
        // covers these exact values.
        req.partnerId = model.getPartnerid();
        req.prepayId = model.getPrepayid();
        req.nonceStr = model.getNoncestr();
        req.timeStamp = model.getTimestamp();
        req.packageValue = model.getPackage_name();
        req.sign = model.getSign();
        api.sendReq(req);
    }

    // The other versions' pay and login helpers (OrderManager, OrderAnalytics, WxPay,
    // WeChatHelper, OrderTracker) are this class: a created order goes to WeChat pay here, and the
    // pay result comes back to WXPayEntryActivity, which asks the backend whether it was paid.
    public static void pay(WXRequestOrderModel model) {
        INSTANCE.accept(model);
    }

    public static void handleOrder(WXRequestOrderModel model) {
        pay(model);
    }

    public static void onOrderCreated(WXRequestOrderModel model) {
        pay(model);
    }

    public static void startPayment(WXRequestOrderModel model) {
        pay(model);
    }

    /** Forgets the order in progress. */
    public static void reset() {
        PrefsDelegatesKt.setOrderId(SharedPrefsStore.INSTANCE, "");
    }

    /** WeChat sign-in, as the launcher's login sends it. */
    public static void requestLogin() {
        hi.ActivityHelper.INSTANCE.openAgreement();
    }

    public static void login() {
        requestLogin();
    }
}
