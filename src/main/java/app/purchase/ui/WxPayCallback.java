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
}
