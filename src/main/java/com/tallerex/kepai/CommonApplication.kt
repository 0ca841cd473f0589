package com.tallerex.kepai

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.danikula.videocache.HttpProxyCacheServer
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.common.WeChatRefreshReceiver
import app.common.ErrorLogger
import app.template.AssetCopyThread
import app.template.TemplateStorage
import io.reactivex.plugins.RxJavaPlugins

class CommonApplication : Application() {
    // The video cache proxy, created on first use by the template preview
    var proxy: HttpProxyCacheServer? = null
    override fun onCreate() {
        super.onCreate()
        // Set first so getAppContext() works for everything below. The cast relies on
        // applicationContext being this Application.
        context = applicationContext
        RxJavaPlugins.setErrorHandler(ErrorLogger.INSTANCE)
        Utils.init(context as Application)
        //拷贝模板
        TemplateStorage
        AssetCopyThread(this).start()
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        wxApi.registerApp(WX_APP_ID)
        // Registered for the whole process lifetime and never unregistered. Exported: the
        // broadcast comes from the WeChat app.
        ContextCompat.registerReceiver(
            this,
            WeChatRefreshReceiver(),
            IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    companion object {
        // The WeChat app id, read by every WeChat SDK user (placeholder until the real id is set)
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        /**
         * Both are set in onCreate. Reading either earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var wxApi: IWXAPI
        lateinit var context: Context

        @JvmStatic
        fun getAppContext(): Context {
            return context
        }

        // Other call forms of getAppContext().
        @JvmName("contextOf")
        fun getContext(): Context = getAppContext()

        fun getApp(): Application? = getAppContext() as? Application

        fun appContext(): Context = getAppContext()

        /** The video cache proxy of the application, made on first use. */
        @JvmStatic
        fun getProxy(ctx: Context): HttpProxyCacheServer? {
            val app = ctx.applicationContext as? CommonApplication ?: return null
            return app.proxy ?: HttpProxyCacheServer(app).also { app.proxy = it }
        }
    }
}
