/*
 * Runs SignatureInterceptor inside a real OkHttpClient, then checks the form that was actually
 * sent. The next interceptor records the request and answers 200 itself, so no network is touched.
 * The expected field order and the HMAC-SHA1 over the method, path and encoded pairs are rebuilt
 * here. Any change to the signing scheme must therefore be made on both sides.
 */
package app.net

import android.util.Base64
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The signed form every POST to the backend carries. */
@RunWith(RobolectricTestRunner::class)
class SignatureInterceptorTest {
    @Test
    fun postFormIsSortedExtendedAndSignedLast() {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(SignatureInterceptor())
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build()
            }
            .build()
        val original = Request.Builder().url("http://127.0.0.1/video_api/product_list")
            .post(FormBody.Builder().add("page", "1").add("cate_id", "3").add("market", "ios").build()).build()

        val response = client.newCall(original).execute()

        // The response still reports the caller's request, so the rewritten request is seen only
        // by the next interceptor.
        assertSame(original, response.request())
        val form = sent!!.body() as FormBody
        val names = (0 until form.size()).map { form.name(it) }
        // Names come back sorted with device_id, nonce and version added, and sign appended after
        // the sort.
        assertEquals(listOf("cate_id", "device_id", "market", "nonce", "page", "version", "sign"), names)
        // Index 2 is market, so the caller's ios value has been replaced.
        assertEquals("android", form.value(2))
        // The signed text leaves out the last field, sign itself, and joins the encoded names and
        // values, each pair prefixed with &.
        val signed = "POST&/video_api/product_list" +
            (0 until form.size() - 1).joinToString("") { "&" + form.encodedName(it) + "=" + form.encodedValue(it) }
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec("HMAC_SECRET_PLACEHOLDER".toByteArray(), "HmacSHA1"))
        assertEquals(Base64.encodeToString(mac.doFinal(signed.toByteArray()), Base64.NO_WRAP), form.value(form.size() - 1))
    }
}
