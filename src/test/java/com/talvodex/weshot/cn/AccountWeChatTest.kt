package com.talvodex.weshot.cn

import android.content.Intent
import android.os.Bundle
import app.net.ApiClientFactory
import app.net.KePaiApi
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.avatar
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.name
import app.prefs.orderId
import app.prefs.uId
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.talvodex.weshot.cn.wxapi.WXEntryActivity
import com.talvodex.weshot.cn.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.net.InetAddress
import java.net.InetSocketAddress
import com.tencent.mm.opensdk.channel.a.a as MMessage

/** The WeChat callback activities, started by WeChat with its intent (as the SDK's handleIntent reads it). */
@RunWith(RobolectricTestRunner::class)
class AccountWeChatTest {
    @Before
    fun start() {
        TestApp.backendUrl
        SharedPrefsStore.isLogin = false
        SharedPrefsStore.isVip = false
    }

    @Test
    fun loginCallbackStoresTheUser() {
        val login = AccountWeChat.login("code-" + System.nanoTime())
        assertTrue(login.isFinishing)
        assertFalse(login.progressDialog.isShowing)
        assertTrue(SharedPrefsStore.isLogin)
        assertTrue(SharedPrefsStore.uId.matches(Regex("\\d+")))
        assertEquals("WeChat user " + SharedPrefsStore.uId, SharedPrefsStore.name)
        assertTrue(SharedPrefsStore.avatar.startsWith(TestApp.backendUrl + "/files/"))
        assertEquals(32, SharedPrefsStore.accountId.length)
        assertFalse(SharedPrefsStore.isVip) // a new user of the stand-in has no VIP time
    }

    @Test
    fun failedAndCancelledLogin() {
        val code = "code-" + System.nanoTime()
        AccountWeChat.login(code)
        val uid = SharedPrefsStore.uId
        SharedPrefsStore.isLogin = false
        // the stand-in refuses a used code: the failure is shown and nothing is stored
        val failed = AccountWeChat.login(code)
        assertEquals("\u767b\u5f55\u5931\u8d25\u3002", ShadowToast.getTextOfLatestToast())
        assertTrue(failed.isFinishing)
        assertFalse(SharedPrefsStore.isLogin)
        assertEquals(uid, SharedPrefsStore.uId)

        ShadowToast.reset()
        val cancel = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }
        val cancelled = Robolectric.buildActivity(WXEntryActivity::class.java, AccountWeChat.fromWeChat(WXEntryActivity::class.java, cancel)).setup().get()
        assertTrue(cancelled.isFinishing)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(SharedPrefsStore.isLogin)
    }

    @Test
    fun cancelledPayIsShownAndCloses() {
        val pay = AccountWeChat.pay(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals(pay.getString(R.string.cance_purchase), ShadowToast.getTextOfLatestToast())
        assertTrue(pay.isFinishing)
        assertFalse(SharedPrefsStore.isVip)
    }

    /** The paid branch, answered by a test-only local HTTP server in place of the backend: VIP is set by that answer. */
    @Test
    fun paidAnswerOfTheOrderCheckMakesVip() {
        SharedPrefsStore.orderId = "order-7"
        SharedPrefsStore.uId = "42"
        SharedPrefsStore.accountId = "s42"
        val asked = withTestServer("/order_api/check_order_finish", """{"vip_remain_time":86400}""") {
            val pay = AccountWeChat.pay(BaseResp.ErrCode.ERR_OK)
            TestApp.waitFor("the order check") { pay.isFinishing }
            assertEquals(pay.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast())
        }
        assertTrue(asked, asked.contains("order_id=order-7") && asked.contains("uid=42") && asked.contains("sid=s42"))
        assertTrue(SharedPrefsStore.isVip)
    }

    /** A user with VIP time left (a test-only server's answer) is stored as VIP at login. */
    @Test
    fun loginOfAUserWithVipTimeStoresVip() {
        val user = """{"sid":"s9","vip_remain_time":3600,"user_info":{"uid":"9","nickname":"Vi","avatar":""}}"""
        withTestServer("/user_api/wx_login", user) { AccountWeChat.login("code-vip") }
        assertTrue(SharedPrefsStore.isLogin)
        assertTrue(SharedPrefsStore.isVip)
    }

    /** Runs [job] with the app's API pointed at a local server that answers [path] with [data]; returns the request body. */
    private fun withTestServer(path: String, data: String, job: () -> Unit): String {
        var asked = ""
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext(path) { ex ->
            asked = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = """{"code":200,"message":"success","data":$data}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val appApi = ApiClientFactory.api
        try {
            ApiClientFactory.api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}")
                .addConverterFactory(app.converter.gson.GsonConverterFactory(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(KePaiApi::class.java)
            job()
        } finally {
            ApiClientFactory.api = appApi
            server.stop(0)
        }
        return asked
    }
}

/** Builds what WeChat sends to the app's callback activities, and runs them. */
object AccountWeChat {
    private const val WECHAT = "com.tencent.mm"

    /** An explicit intent to [cls] carrying [resp] the way WeChat's reply carries it (checked by IWXAPI.handleIntent). */
    fun fromWeChat(cls: Class<*>, resp: BaseResp): Intent {
        val extras = Bundle().also { resp.toBundle(it) }
        val content = "weixin://sendresp?appid=" + com.tallerex.kepai.CommonApplication.WX_APP_ID
        val version = 0x28000000
        return Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", version)
            .putExtra("_mmessage_appPackage", WECHAT)
            .putExtra("_mmessage_checksum", MMessage.a(content, version, WECHAT))
    }

    /** WeChat's auth answer with [code]: WXEntryActivity asks the backend and closes. */
    fun login(code: String): WXEntryActivity {
        val resp = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = "wechat_sdk_gg_login_state" }
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(WXEntryActivity::class.java, resp)).setup().get()
        TestApp.waitFor("the wx_login answer") { entry.isFinishing }
        return entry
    }

    /** WeChat's pay answer with [errCode], as WXPayEntryActivity gets it. */
    fun pay(errCode: Int): WXPayEntryActivity {
        val resp = PayResp().apply { this.errCode = errCode; prepayId = "wx0" }
        return Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat(WXPayEntryActivity::class.java, resp)).setup().get()
    }
}
