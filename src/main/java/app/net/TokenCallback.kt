/*
 * Reports an OkHttp upload to an Rx emitter as one string. It emits the CDN address joined from
 * cdnhost, dir and fileSuffix, or an empty string for both a non-2xx reply and an IOException, so
 * subscribers never get onError. Neither method calls onComplete.
 */
package app.net

import com.tallerex.kepai.models.AliyunToken
import io.reactivex.ObservableEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class TokenCallback(private val callback: ObservableEmitter<String>, private val token: AliyunToken, private val fileSuffix: String) : Callback {

    /**
     * Emits the URL if the upload succeeded, otherwise an empty string.
     */
    override fun onResponse(call: Call, response: Response) {
        val ok = response.isSuccessful
        response.close()
        //url
        val url = if (ok) token.cdnhost + token.dir + fileSuffix else ""
        callback.onNext(url)
    }

    override fun onFailure(call: Call, e: IOException) {
        callback.onNext("")
    }
}
