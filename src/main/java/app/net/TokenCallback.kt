package app.net

import com.tallerex.kepai.models.AliyunToken
import io.reactivex.ObservableEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class TokenCallback(private val callback: ObservableEmitter<String>, private val token: AliyunToken, private val fileSuffix: String) : Callback {

    /**
     * Emits the URL whatever the response status or body.
     */
    override fun onResponse(call: Call, response: Response) {
        //url
        val url = token.cdnhost + token.dir + fileSuffix
        callback.onNext(url)
    }

    /**
     * Failures also go to onNext, never onError.
     */
    override fun onFailure(call: Call, e: IOException) {
        callback.onNext("")
    }
}
