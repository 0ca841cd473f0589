/*
 * Base activity that builds a view binding, owns one reusable loading dialog and refreshes the
 * user's VIP state when created. onCreate sets the status bar style, calls createBinding, sets the
 * content view, then calls loadUserInfo. Without a login no request is sent: onLoginExpired runs
 * or VIP is cleared. Otherwise handleUserInfoResponse stores the server's VIP flag and expiry time
 * on the main thread, and a 401 clears login and VIP.
 */
package com.tallerex.kepai.iaplib

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import common.module.app.base.dialog.LoadingDialog
import hi.ActivityHelper as DialogUtils
import app.prefs.SharedPrefsStore as PermissionUtils
import app.prefs.SharedPrefsStore as PrefsKeys
import app.net.ApiClientFactory as ApiClient
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.WXLoginModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.internal.CustomAdapt
import app.prefs.isLoggedIn
import util.statusbar.StatusBarUtil

abstract class BaseActivityWithPurchase<T : ViewBinding> : AppCompatActivity(), CustomAdapt {
    // 添加视图绑定实例
    lateinit var binding: T
    /**
     * One instance is created lazily and reused; it is set back to null only when dismissing
     * throws.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * 创建视图绑定实例
     */
    abstract fun createBinding(): T

    fun showLoadingDialog() {
        try {
            if (isFinishing) return
            if (loadingDialog == null) loadingDialog = LoadingDialog(this)
            // A dialog that is already showing is dismissed first, so the same instance is shown
            // again.
            if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
            loadingDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarStyle(this, true)
        super.onCreate(savedInstanceState)

        // 使用视图绑定
        binding = createBinding()
        setContentView(binding.root)

        loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Since isBaseOnWidth returns false, AutoSize scales by screen height against an 812dp design
     * height.
     */
    override fun getSizeInDp(): Float = 812f

    override fun isBaseOnWidth(): Boolean = false

    abstract fun onLoginExpired()

    fun loadUserInfo() {
        // Without a login, isLoginExpired picks between calling onLoginExpired and only clearing
        // VIP.
        if (!PermissionUtils.isLoggedIn) {
            if (PermissionUtils.isLoginExpired(PrefsKeys)) {
                onLoginExpired()
            } else {
                PermissionUtils.setVip(PrefsKeys, false)
            }
            return
        }

        val params = mapOf(
            "uid" to PermissionUtils.getUid(PrefsKeys),
            "sid" to PermissionUtils.getSid(PrefsKeys)
        )

        // The call runs on the IO scheduler and results arrive on the main thread; a failure shows
        // its localized message as a toast when one exists.
        ApiClient.api().getUserInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handleUserInfoResponse(this, response)
            }, { err ->
                showErrorToast(err)
            }, {
                onRequestFinished()
            })
    }

    private fun showErrorToast(throwable: Throwable) {
        throwable.localizedMessage?.let { DialogUtils.showToast(it) }
    }

    private fun onRequestFinished() {
    }

    companion object {
        fun handleUserInfoResponse(purchase: BaseActivityWithPurchase<*>, response: ApiResponse<*>) {
            if (response.success()) {
                // The cast throws if data is not a WXLoginModel.
                val data = response.data as WXLoginModel
                PermissionUtils.setVip(PrefsKeys, data.vip_remain_time > 0) // vip剩余时间大于0 设定位vip
                // Expiry is the server time plus the remaining time, with the device clock used
                // when time is null; for example, time 1000 plus remain 500 gives 1500.
                PermissionUtils.setVipExpireTime(PrefsKeys, (response.time ?: System.currentTimeMillis()) + data.vip_remain_time) // 到期时间也要添加上去
            } else if (response.code == 401) { // 需要重新登录
                // Both branches clear login and VIP and differ only in callback versus toast;
                // other failure codes change nothing.
                if (PermissionUtils.isLoginExpired(PrefsKeys)) {
                    PermissionUtils.setLoggedIn(PrefsKeys, false)
                    PermissionUtils.setVip(PrefsKeys, false)
                    purchase.onLoginExpired()
                } else {
                    PermissionUtils.setLoggedIn(PrefsKeys, false)
                    PermissionUtils.setVip(PrefsKeys, false)
                    DialogUtils.showToast(purchase.getString(R.string.toast_relogin))
                }
            }
        }
    }

    fun dismissLoadingDialog() {
        if (isDestroyed) return
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        } catch (e: Exception) {
            loadingDialog = null
            e.printStackTrace()
        }
    }
}
