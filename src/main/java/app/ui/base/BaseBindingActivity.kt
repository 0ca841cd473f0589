/*
 * Base for activities that use a ViewBinding. onCreate sets a light status bar, inflates the
 * subclass's binding and shows it. When the store says the user is logged in, it also asks the
 * server for user info with the stored uid and sid. WeChatLoginResponseHandler receives the result
 * on the main thread, while errors and completion are ignored.
 */
package app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.isLogin
import app.prefs.uId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.internal.CustomAdapt
import util.statusbar.StatusBarUtil

/**
 * Base Activity class with ViewBinding support
 */
abstract class BaseBindingActivity<T : ViewBinding> : AppCompatActivity(), CustomAdapt {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    companion object {
        const val INITIAL_FLAG = 0
    }

    /**
     * With isBaseOnWidth false, AutoSize treats these 812 as the design height.
     */
    override fun getSizeInDp(): Float = 812f

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarLightMode(this, true)
        super.onCreate(savedInstanceState)

        binding = inflateBinding()
        setContentView(binding.root)

        // Request the user info with the stored uid and sid when logged in
        if (SharedPrefsStore.isLogin) {
            ApiClientFactory.api.getUserInfo(
                mapOf(
                    "uid" to SharedPrefsStore.uId,
                    "sid" to SharedPrefsStore.accountId
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    WeChatLoginResponseHandler(this),
                    { },
                    { },
                    Functions.emptyConsumer()
                )
        }
    }

    override fun isBaseOnWidth(): Boolean = false

    /**
     * Inflate the ViewBinding for this activity - subclasses must implement
     */
    abstract fun inflateBinding(): T
}
