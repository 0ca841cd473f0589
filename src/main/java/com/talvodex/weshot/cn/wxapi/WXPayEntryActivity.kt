package com.talvodex.weshot.cn.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talvodex.weshot.cn.R
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.data.prefs.getAccountId2
import app.data.prefs.getUid
import app.data.prefs.orderId
import toolkit.view.util.showToastIfActive
import app.wxapi.callback.PayEntryNoOpAction
import app.wxapi.callback.PurchaseCheckFailureConsumer
import app.wxapi.callback.PurchaseSuccessConsumer

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        const val DEFAULT_CODE = 0
    }

    private var wxApi: IWXAPI? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxpay_entry)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent() current when an existing instance is reused, so the new result is
        // handled too.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onResp(resp:BaseResp) {
        Log.d("WXPayEntryActivity ", "onPayFinish, errCode = " + resp.errCode+resp)
        // Responses of any other type are ignored and leave the activity open.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == DEFAULT_CODE) {
                // A zero code on the client is not final. The server checks the order using the
                // order id, uid and sid stored in prefs.
                val orderId = SharedPrefsStore.orderId
                val uid = SharedPrefsStore.getUid()
                val sid = SharedPrefsStore.getAccountId2()
                ApiClientFactory.api.checkOrderFinish(mapOf("order_id" to orderId, "uid" to uid, "sid" to sid))
                    .o(k.a.u.a.c)
                    .l(k.a.o.a.a.a())
                    .m(
                        PurchaseSuccessConsumer(this),
                        PurchaseCheckFailureConsumer(this),
                        PayEntryNoOpAction, k.a.s.b.a.d
                    )
            } else {
                // Every non-zero code, failures as well as cancellation, shows the cancel message
                // and closes.
                showToastIfActive(this, getString(R.string.cance_purchase))
                finish()
            }
        }
    }

    override fun onReq(req: BaseReq) {

    }
}
