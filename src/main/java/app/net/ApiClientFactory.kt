package app.net

import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.converter.gson.GsonConverterFactory

/**
 * The URL is resolved once when the object starts, so later changes to baseUrl do not affect api.
 */
object ApiClientFactory {
    // debug builds take the system property backend.url (the backend stand-in, stubs/backend)
    var baseUrl: String = if (AppUtils.isAppDebug()) System.getProperty("backend.url", "http://127.0.0.1:7101") else "https://backend.example"

    /**
     * This client is separate from HttpClientHolder.client, so none of that holder's timeouts or
     * interceptors apply here. Signing runs before logging, so the logged body is the signed form.
     */
    @JvmField
    var api: KePaiApi = Retrofit.Builder()
            .client(OkHttpClient.Builder()
                    .addInterceptor(SignatureInterceptor())
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // bodies carry login data, so they are only logged in debug builds
                        level = if (AppUtils.isAppDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                    })
                    .build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(KePaiApi::class.java)

    // The other versions' call forms of the client (network.ApiClient, network.Api, ni.ApiClient
    // are import aliases of this object): each gives the one service.
    fun api(): KePaiApi = api

    fun get(): KePaiApi = api

    fun service(): KePaiApi = api

    fun getService(): KePaiApi = api
}
