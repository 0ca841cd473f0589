/*
 * Receives the WeChat login result: onCreate builds an IWXAPI and passes the launching intent to
 * it, which calls back onResp on this activity. When the user cancels or denies, the activity
 * finishes. A successful auth response has its code sent to the server's wxLogin call on the io
 * scheduler, with results delivered to the login consumers on the main thread. Other error codes
 * do nothing, and the activity stays open.
 */
package com.talvodex.weshot.cn.wxapi

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import androidx.appcompat.app.AppCompatActivity
import app.net.ApiClientFactory
import com.tallerex.kepai.CommonApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import app.wxapi.callback.LoginFailureConsumer
import app.wxapi.callback.LoginSuccessConsumer

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    companion object {
        const val DEFAULT_CODE = 0
    }

    private lateinit var wxApi: IWXAPI
    /**
     * Made on first show in onResp; it cannot be cancelled by back or an outside touch, so it
     * stays up while the login request runs.
     */
    val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("提示")
            setMessage("登录中，请稍后")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("JaneDoe", "进入 WXEntryActivity")
        supportActionBar?.hide()
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val api = WXAPIFactory.createWXAPI(this, CommonApplication.WX_APP_ID, true)
        // Throws if the intent is null; the WeChat SDK uses the intent to dispatch to onResp or
        // onReq.
        api.handleIntent(intent!!, this)
        wxApi = api
    }

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> finish()
            BaseResp.ErrCode.ERR_AUTH_DENIED -> finish()
            BaseResp.ErrCode.ERR_OK -> {
                // Assumes every ERR_OK response reaching here is an auth response; any other type
                // fails this cast.
                val resp = baseResp as SendAuth.Resp
                val code = resp.code
                progressDialog.show()
                // The code goes under the key "wx_code"; observing on the main thread lets the
                // consumers update the UI.
                ApiClientFactory.api.wxLogin(mapOf("wx_code" to code))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LoginSuccessConsumer(this), LoginFailureConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer())
            }
        }
    }


    /**
     * Incoming WeChat requests are ignored.
     */
    override fun onReq(baseReq: BaseReq) {

    }
}
