/*
 * Receives WeChat payment results. onCreate and onNewIntent both pass their intent through the
 * IWXAPI, which calls onResp. Only pay-type responses are handled. A zero code starts a
 * server-side order check on the io scheduler, and its result is handled by the purchase consumers
 * on the main thread. Any other code shows a cancellation toast and closes the activity.
 */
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
import app.net.ApiResponseMapper
import app.prefs.accountId
import app.prefs.uId
import app.prefs.orderId
import app.view.util.CommonUtilsKt.showToastIfActive
import com.tallerex.kepai.CommonApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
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
        wxApi = WXAPIFactory.createWXAPI(this, CommonApplication.WX_APP_ID)
        wxApi?.handleIntent(intent, this)
    }

    /**
     * When WeChat delivers a result to an activity instance that already exists, it comes here.
     * setIntent makes getIntent return this newer intent as well.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onResp(resp:BaseResp) {
        Log.d("WXPayEntryActivity ", "onPayFinish, errCode = " + resp.errCode+resp)
        // Responses of any other type are skipped, and the activity stays open.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // DEFAULT_CODE is 0, the WeChat SDK's ERR_OK value.
            if (resp.errCode == DEFAULT_CODE) {
                // A zero code on the client is not final. The server checks the order using the
                // order id, uid and sid stored in prefs; only its success answer (200) reaches
                // PurchaseSuccessConsumer, any other answer is an error.
                val orderId = SharedPrefsStore.orderId
                val uid = SharedPrefsStore.uId
                val sid = SharedPrefsStore.accountId
                // subscribeOn still moves the request and the flatMap mapping onto the io
                // scheduler, even though it appears after them in the chain.
                ApiClientFactory.api.checkOrderFinish(mapOf("order_id" to orderId, "uid" to uid, "sid" to sid))
                    .flatMap(ApiResponseMapper.instance)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PurchaseSuccessConsumer(this),
                        PurchaseCheckFailureConsumer(this),
                        PayEntryNoOpAction.INSTANCE, Functions.emptyConsumer()
                    )
            } else {
                // Every nonzero code, whether a user cancel or a failure, gets this same toast and
                // then finish.
                showToastIfActive(this, getString(R.string.cance_purchase))
                finish()
            }
        }
    }

    /**
     * Incoming WeChat requests are ignored.
     */
    override fun onReq(req: BaseReq) {

    }
}
