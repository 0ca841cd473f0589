/*
 * Signs every POST before it leaves. The form fields are copied into a key-sorted map together
 * with market, version, nonce and device_id, and the body is rebuilt from that map. An HMAC-SHA1
 * over the method, the path and the sorted pairs is then added as the field sign. Requests of
 * other methods go out with only the Content-Type header replaced. The response is rebuilt so that
 * it reports the original request rather than the signed one.
 */
package app.net

import android.util.Base64
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SignatureInterceptor : Interceptor {

    val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        newRequest.url(request.url())
        newRequest.removeHeader("Content-Type")
        newRequest.addHeader("Content-Type", "aapplication/x-www-form-urlencoded")
        //parameter
        //时间戳
        val nonce = System.currentTimeMillis()
        //传递参数进来，添加时间戳，进行加密，key-value
        val paramsMap = HashMap<String, String>()
        if (request.method() == "GET" && request.url().querySize() > 0) {
            for (i in 0..(request.url().querySize() - 1)) {
                paramsMap.put(request.url().queryParameterName(i), request.url().queryParameterValue(i))
            }
            if(paramsMap.size > 0) {
                gson.toJson(paramsMap)
            }
        } else if (request.method() == "POST") {
            val buffer = Buffer()
            request.body()?.writeTo(buffer)

            val charset: Charset = Charset.defaultCharset()
            val contentType = request.body()?.contentType()
            contentType?.charset(charset)
            val realForm = request.body() as? FormBody

            var headers = arrayOf<Pair<String, String>>()
            // The TreeMap sorts keys in String order, so the body and the signed text list fields
            // in the same order whatever order the caller's map had. A caller field named market,
            // version, nonce or device_id is overwritten below.
            val paramTreeMap = TreeMap<String, Any>()
            paramTreeMap.putAll(headers)

            val formBuilder = FormBody.Builder()

            if (realForm != null) {
                val count = realForm.size()
                if (count > 0) {
                    for (i in 0..(count - 1)) {
                        // The encoded names and values are taken, so the signature covers the
                        // URL-encoded text.
                        paramTreeMap.put(realForm.encodedName(i), realForm.encodedValue(i))
                    }
                }
            }

            paramTreeMap.put("market", "android")
            paramTreeMap.put("version", AppUtils.getAppVersionName())
            paramTreeMap.put("nonce", nonce)
            paramTreeMap.put("device_id", DeviceUtils.getAndroidID())

            for ((k, v) in paramTreeMap) {
                val key = k
                val value = v.toString()
                formBuilder.add(key, value)
            }

            // For example, for /video_api/get_token the text starts POST&/video_api/get_token and
            // then gets one &key=value per sorted entry, such as
            // &device_id=…&market=android&nonce=….
            val builder = StringBuilder()
            builder.append("POST&")
            if (request.url().pathSegments() != null) {
                request.url().pathSegments()?.forEach() {
                    builder.append("/").append(it)
                }
            }

            for (header in paramTreeMap) {
                builder.append("&").append(header.key).append("=").append(header.value.toString())
            }

            val key = SecretKeySpec("HMAC_SECRET_PLACEHOLDER".toByteArray(Charset.defaultCharset()), "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(key)

            mac.update(builder.toString().toByteArray(Charset.defaultCharset()))
            val hmacEncoded = Base64.encodeToString(mac.doFinal(), Base64.DEFAULT)

            // Base64.DEFAULT ends its output with a newline, which trim removes before the value
            // goes into the form.
            val signStr = hmacEncoded.trim()

            formBuilder.add("sign", signStr)
            newRequest.method("POST", formBuilder.build())
        }

        val response = chain.proceed(newRequest.build())
        val newResponse = response.newBuilder()
        newResponse
                .request(request)
        return newResponse.build()
    }
}
