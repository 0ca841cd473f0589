/*
 * Shows the signed-in user's phone number and nickname, and offers changing the bound phone,
 * logging out and deleting the account. The rows follow UserViewModels.loginState through an
 * observer set in initViews, and that state's telephone decides which screen the phone and delete
 * buttons open. Logout calls the API on an IO thread and clears the UserSession flags, and
 * onResume closes the screen whenever UserSession reports no login.
 */
package com.tallerex.kepai.activity.accountmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvodex.weshot.cn.R
import app.net.logout
import com.tallerex.kepai.activity.bindingphonenumberfull.BindingPhoneNumberFullScreenActivity
import com.tallerex.kepai.activity.destroyaccount.DestroyAccountActivity
import com.tallerex.kepai.customviews.setRightText
import com.tallerex.kepai.models.WXLoginModel
import di.ActivityAccountManagerBinding
import hi.showConfirmDialog
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.isLoggedIn
import app.prefs.isVip
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.net.ApiClientFactory as ApiClient
import app.common.Analytics
import yd.UserViewModels
import com.tallerex.kepai.activity.BaseActivity

class AccountManagerActivity :
    BaseActivity<ActivityAccountManagerBinding>() {
    companion object {
        fun start(activity: Context) {
            val intent = Intent(activity, AccountManagerActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Declared as an extension on the activity so it can reach binding; a null model,
         * user_info or field leaves that row showing an empty string.
         */
        fun AccountManagerActivity.updateAccountInfo(info: WXLoginModel?) {
            val phoneText = info?.user_info?.telephone ?: ""
            binding.phoneNumber.setRightText(phoneText)
            binding.nickname.setRightText(info?.user_info?.nickname ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() returns true, no observer or click listener is registered.
        if (shouldFinish()) return
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not only at creation, so the screen closes if the login flag
        // was cleared while it was in the background.
        if (!UserSession.isLoggedIn) {
            finish()
        }
    }

    override fun createBinding(): ActivityAccountManagerBinding {
        return ActivityAccountManagerBinding.inflate(layoutInflater)
    }

    private fun initViews() {
        // INVISIBLE keeps the arrow's layout space; the nickname row gets no click listener here.
        binding.nickname.binding.rightArrow.visibility = View.INVISIBLE

        // Tied to this activity's lifecycle; each new login model refreshes both rows.
        UserViewModels.loginState.observe(this) { loginModel ->
            updateAccountInfo(loginModel)
        }

        // Each button is disabled for 500 ms after a click to ignore repeated taps
        binding.phoneNumber.setOnClickListener {
            binding.phoneNumber.isClickable = false
            val phoneNumber = UserViewModels.loginState.value?.user_info?.telephone
            // Only a non-null empty telephone opens binding mode 1 directly; a null value takes
            // the else branch, where confirming opens mode 2.
            if (phoneNumber != null && phoneNumber.isEmpty()) {
                BindingPhoneNumberFullScreenActivity.start(this, 1)
            } else {
                showConfirmDialog(
                    this,
                    "更换绑定的手机号？",
                    "当前绑定的手机号码为\n${phoneNumber}",
                    getString(R.string.cancel),
                    getString(R.string.confirm),
                ) {
                    Analytics.trackChangePhoneConfirm()
                    BindingPhoneNumberFullScreenActivity.start(this, 2)
                }
            }
            binding.phoneNumber.postDelayed({
                binding.phoneNumber.isClickable = true
            }, 500L)
        }

        binding.loginOut.setOnClickListener {
            binding.loginOut.isClickable = false
            showConfirmDialog(
                this,
                "您确定要退出吗？",
                "如果是VIP用户，退出登录将会暂时失去Vip特权。",
                getString(R.string.cancel),
                getString(R.string.confirm),
            ) {
                // Sends an empty map; on success the response data replaces the login model and
                // the activity finishes.
                ApiClient.api().logout(mutableMapOf())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        UserViewModels.updateLoginModel(it.data)
                        finish()
                    }, {
                    }, {
                    })
                // Runs as soon as the request is issued, without waiting for the response.
                UserSession.isLoggedIn = false
                UserSession.isVip = false
            }

            binding.loginOut.postDelayed({
                binding.loginOut.isClickable = true
            }, 500L)
        }

        binding.destroyAccount.setOnClickListener {
            binding.destroyAccount.isClickable = false
            Analytics.trackDestroyAccountClick()
            val phoneNumber = UserViewModels.loginState.value?.user_info?.telephone
            // An empty telephone opens DestroyAccountActivity directly; any other value, including
            // null, opens the binding screen with mode 3 instead.
            if (phoneNumber != null && phoneNumber.isEmpty()) {
                DestroyAccountActivity.start(this)
            } else {
                BindingPhoneNumberFullScreenActivity.start(this, 3)
            }

            binding.destroyAccount.postDelayed({
                binding.destroyAccount.isClickable = true
            }, 500L)
        }

        binding.ivBack.setOnClickListener {
            binding.ivBack.isClickable = false
            // Goes through onBackPressed, so the back arrow behaves like the system back key.
            onBackPressed()
            binding.ivBack.postDelayed({
                binding.ivBack.isClickable = true
            }, 500L)
        }
    }

}
