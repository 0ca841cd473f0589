package app.net

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object HttpClientHolder {
    @JvmField
    val client: OkHttpClient
    /**
     * Single slot for a callback taking total size, bytes written and a finished flag.
     */
    val queue = arrayOfNulls<((totalSize: Long, written: Long, isFinished: Boolean) -> Unit)?>(1)

    init {
        val clientBuilder = OkHttpClient.Builder()
        // The same 20-second limit applies to write, connect and read.
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS)
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS)
        clientBuilder.readTimeout(20, TimeUnit.SECONDS)

        // Failed connections are retried by OkHttp.
        clientBuilder.retryOnConnectionFailure(true)

        // a response without a body is passed on as it is, any other one is rebuilt
        clientBuilder.addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            if (response.body() == null) response else response.newBuilder().build()
        }

        client = clientBuilder.build()
    }
}
