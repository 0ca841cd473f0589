/*
 * Checks how ApiResponseMapper turns create_order answers into values or errors. A fresh wxLogin
 * supplies a uid and sid. order builds the create_order call and flattens it through the mapper.
 * failure waits for that call to end and returns its single error's message. One test then orders
 * a known goods id, an unknown one and one with a bad sid, and checks the login flag in
 * SharedPrefsStore after each failure.
 */
package app.net

import app.prefs.SharedPrefsStore
import app.prefs.isLogin
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.models.WXLoginModel
import com.tallerex.kepai.models.WXRequestOrderModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ApiResponseMapper on the backend stand-in's answers to create_order (the purchase screen's call). */
@RunWith(RobolectricTestRunner::class)
class ApiResponseMapperTest {
    /**
     * Flattening through ApiResponseMapper.instance is what turns a non-200 code into an error
     * rather than a value.
     */
    private fun order(goods: Int, uid: String, sid: String) =
        ApiClientFactory.api.createOrder(mapOf("goods_id" to goods, "uid" to uid, "sid" to sid)).flatMap(ApiResponseMapper.instance)

    /**
     * Fails the test if any value arrives or the call runs past 10 seconds; single() also fails
     * unless exactly one error was emitted.
     */
    private fun failure(goods: Int, uid: String, sid: String) =
        order(goods, uid, sid).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).assertNoValues().errors().single().message

    @Test
    fun code200PassesData401LogsOutWithNeedReloginOtherCodesFailWithServerMessage() {
        // Read before any API call and its value discarded, so only the getter's effect matters
        // here.
        TestApp.backendUrl
        // nanoTime makes the wx_code unique, so each run logs in with a code not used before.
        val login = ApiClientFactory.api.wxLogin(mapOf("wx_code" to "code-" + System.nanoTime()))
            .flatMap(ApiResponseMapper.instance).blockingFirst() as WXLoginModel
        val uid = login.user_info.uid
        SharedPrefsStore.isLogin = true

        assertTrue((order(1, uid, login.sid).blockingFirst() as WXRequestOrderModel).order_id.isNotEmpty())

        assertEquals("no such goods: 99", failure(99, uid, login.sid))
        assertTrue("other codes keep the login", SharedPrefsStore.isLogin)

        // A sid the backend does not know takes the 401 path: the message is the app's own
        // need_relogin string, not the server's.
        assertEquals(CommonApplication.getAppContext().getString(R.string.need_relogin), failure(1, uid, "expired"))
        assertFalse("401 logs out", SharedPrefsStore.isLogin)
    }
}
