package com.tallerex.kepai

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.common.WeChatRefreshReceiver
import app.common.GlobalErrorHandler
import app.template.AssetCopyThread
import app.template.TemplateStorage
import shared.store.Store
import k.a.t.a

class CommonApplication : Application() {
    private var store: Store? = null
    override fun onCreate() {
        super.onCreate()
        // Set first so getAppContext() works for everything below. The cast relies on
        // applicationContext being this Application.
        context = applicationContext
        a.a_4 = GlobalErrorHandler
        Utils.init(context as Application)
        //拷贝模板
        TemplateStorage
        AssetCopyThread(this).start()
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // Registered for the whole process lifetime and never unregistered.
        registerReceiver(
            WeChatRefreshReceiver(),
            IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP)
        )
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    companion object {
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
    }
}
