/*
 * Lets the user link a phone number: they enter an 11-character number, request a code and submit
 * the number with a 4-character code. Text watchers on the two fields set verifyStep and turn the
 * bind button on or off. Clicks call BindingPhoneViewModel, and its sendCodeResult and
 * bindPhoneResult streams feed back into verifyStep and bindStatus. Each change to those fields
 * here is followed by updateVerifyButton, which draws the code button from verifyStep and then
 * calls updateErrorView to draw the message line. The countdown subscription lives in
 * countdownDisposable and is disposed on reset, on a new full number, when the count ends, or on
 * destroy.
 */
package com.tallerex.kepai.activity.bindingphonenunmber

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.contactus.ContactUsActivity
import di.BindingPhoneNumberBinding
import hi.ActivityFactoryProvider
import hi.ActivityStoreProvider
import hi.safeDispose
import hi.showToast
import viewmodel.AppConfigViewModel
import oe.BindingPhoneViewModel
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BindingPhoneNumberActivity : BaseActivity<BindingPhoneNumberBinding>() {

    /**
     * Scoped to this activity by viewModels(); setupListeners observes its two result streams.
     */
    val bindingViewModel: BindingPhoneViewModel by viewModels()

    /**
     * 验证码状态
     * 0：手机号未输入完整
     * 1：可获取验证码
     * 2：验证码已发送，倒计时中
     * 3：倒计时结束，可重新发送
     */
    private var verifyStep = 0

    /**
     * 绑定状态
     * 0：未绑定
     * 1：绑定失败
     * 2：绑定成功
     */
    private var bindStatus = 0
    /**
     * Only read when drawing step 2 and never changed, so the label drawn right after a successful
     * send shows 60; startCountdown then rewrites the text each second.
     */
    private var countdownSeconds = 60
    /**
     * Set by startCountdown and disposed wherever the countdown must stop, so ticks stop writing
     * to the code button.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Message from the last failed bind; updateErrorView shows it only while bindStatus is 1 and
     * verifyStep is 2 or 3.
     */
    var errorMessage = ""
    /**
     * Built in onCreate from this activity's store and factory providers; read only by the help
     * click.
     */
    var appConfigViewModel: AppConfigViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the view models and listeners are set up when shouldFinish() is true.
        if (shouldFinish()) return
        appConfigViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value
        setupListeners()

        Analytics.bindPhonePageShow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the one-second ticks so they do not reach the binding after the activity is gone.
        countdownDisposable?.safeDispose()
    }

    fun setupListeners() {

        binding.etInputPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any length but 11 resets both states and stops the countdown, e.g. deleting one
                // digit mid-countdown puts the button back to step 0.
                if (s.toString().length != 11) {
                    resetVerification()
                } else {
                    // A full 11-character number cancels a running countdown and allows sending
                    // again, even if a code was already sent.
                    countdownDisposable?.safeDispose()
                    setVerifyStep(1)
                }
                updateVerifyButton()
                // Same rule as the code field's watcher: the bind button is enabled and fully
                // opaque only when isInputValid.
                binding.tvBinding.alpha = if (isInputValid()) 1.0f else 0.5f
                binding.tvBinding.isEnabled = isInputValid()
            }
        })

        binding.etInputVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (isInputValid()) {
                    binding.tvBinding.setAlpha(1.0f)
                    binding.tvBinding.isEnabled = true
                } else {
                    binding.tvBinding.alpha = 0.5f
                    binding.tvBinding.isEnabled = false
                }
            }
        })

        // 点击后 500ms 内不可再次点击
        val tvVerifyStatus: View = binding.tvVerifyStatus
        // Each click blocks further clicks for 500 ms. The code is only requested while isSelected
        // is true, which updateVerifyButton sets only in steps 1 and 3.
        tvVerifyStatus.setOnClickListener {
            tvVerifyStatus.isClickable = false
            if (binding.tvVerifyStatus.isSelected) {
                bindingViewModel.sendVerifyCode(binding.etInputPhoneNumber.text.toString(), 1)
            }
            tvVerifyStatus.postDelayed({ tvVerifyStatus.isClickable = true }, 500L)
        }

        val tvBinding: View = binding.tvBinding
        tvBinding.setOnClickListener {
            tvBinding.isClickable = false
            // Inputs are not checked again here; the bind button is enabled only while
            // isInputValid holds.
            bindingViewModel.bindPhone(binding.etInputPhoneNumber.text.toString(), binding.etInputVerifyCode.text.toString(), 1)
            tvBinding.postDelayed({ tvBinding.isClickable = true }, 500L)
        }

        val ivClose: View = binding.ivClose
        ivClose.setOnClickListener {
            ivClose.isClickable = false
            onBackPressed()
            ivClose.postDelayed({ ivClose.isClickable = true }, 500L)
        }

        val tvHelp: View = binding.tvHelp
        tvHelp.setOnClickListener {
            tvHelp.isClickable = false
            // Opens the help page only once the config has loaded with a non-null connect URL;
            // otherwise the click does nothing except start the 500 ms block.
            appConfigViewModel?.appConfig?.value?.android_connect_Url?.let { url ->
                ContactUsActivity.start(this@BindingPhoneNumberActivity, url)
                Analytics.contactUsClick()
            }
            tvHelp.postDelayed({ tvHelp.isClickable = true }, 500L)
        }


        bindingViewModel.bindPhoneResult().observe(this) {
            // first == 1 means success: show a toast, close the page, log the event. Any other
            // value keeps second as errorMessage and shows it in a toast.
            if (it.first == 1) {
                bindStatus = 2
                "绑定号码成功".showToast()
                finish()
                Analytics.bindPhoneSuccess()
            } else {
                bindStatus = 1
                errorMessage = it.second
                it.second.showToast()
            }
            updateVerifyButton()
        }

        bindingViewModel.sendCodeResult().observe(this) {
            // On success the step becomes 2 and the countdown starts. On failure verifyStep is
            // unchanged and only the toast appears.
            if (it.first == 1) {
                // 倒计时60s
                verifyStep = 2
                startCountdown()
            } else {
                it.second.showToast()
            }
            updateVerifyButton()
        }
    }

    override fun createBinding(): BindingPhoneNumberBinding {
        return BindingPhoneNumberBinding.inflate(layoutInflater)
    }


    fun isInputValid(): Boolean {
        // Checks character counts only, 11 for the phone and 4 for the code, not whether they are
        // digits.
        return binding.etInputPhoneNumber.text.toString().length == 11 && binding.etInputVerifyCode.text.toString().length == 4
    }

    fun startCountdown() {
        // With an initial delay of 0 the first tick (elapsed 0) arrives at once, so the label
        // starts at 60 and drops by one each second on the main thread.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS, Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { elapsed ->
                val secondsPassed = elapsed  // Calculate the elapsed seconds
                // Trace: elapsed 0 gives 60, elapsed 59 gives 1, and elapsed 60 gives 0, which
                // goes to the else branch.
                val remainingSeconds = 60 - secondsPassed // Calculate the remaining time
                if (remainingSeconds > 0) {
                    // If there is still time remaining, update the button text and set it to disabled
                    binding.tvVerifyStatus.text = "${getString(R.string.resend_verify_code)} (${remainingSeconds})"
                    binding.tvVerifyStatus.isSelected = false // Disable the button while the countdown is ongoing
                } else {
                    // If the countdown is finished, enable the button and reset its text
                    verifyStep = 3
                    // Disposes this same subscription from inside its own tick, so no tick follows
                    // the move to step 3.
                    countdownDisposable?.safeDispose()


                    updateVerifyButton()// Enable the button once the countdown is over
                }
            }
    }
    
    fun setVerifyStep(step: Int) {
        verifyStep = step
    }
    
    fun updateErrorView() {
        // bindStatus 2 leaves the line untouched, since success finishes the activity.
        when(bindStatus) {
            0 -> {
                // Before a code is sent (steps 0 and 1) the line is hidden; in steps 2 and 3 it
                // shows the code-sent hint with isSelected false.
                when(verifyStep) {
                    0,1 ->{
                        binding.tvError.visibility = View.INVISIBLE
                    }
                    else ->{
                        binding.tvError.visibility = View.VISIBLE
                        binding.tvError.text = "${getString(R.string.verify_code_sended)}"
                        binding.tvError.isSelected = false
                    }

                }
            }

            1 -> {
                when(verifyStep) {
                    0,1 ->{
                        binding.tvError.visibility = View.INVISIBLE
                    }
                    else ->{
                        binding.tvError.visibility = View.VISIBLE
                        binding.tvError.text = errorMessage
                        // isSelected true here marks the failure text, as opposed to the code-sent
                        // hint, which uses false.
                        binding.tvError.isSelected = true
                    }
                }
            }
            2 ->{
            }
        }

    }

    fun updateVerifyButton() {
        // Steps 1 and 3 set isSelected to true, and that is the flag the code-button click checks
        // before sending.
        when(verifyStep) {
            0 -> {
                binding.tvVerifyStatus.text = getString(R.string.get_verify_code)
                binding.tvVerifyStatus.isSelected = false
            }
            1 -> {
                binding.tvVerifyStatus.text = getString(R.string.get_verify_code)
                binding.tvVerifyStatus.isSelected = true
            }
            2 -> {
                binding.tvVerifyStatus.text = "${getString(R.string.resend_verify_code)} (${countdownSeconds})"
                binding.tvVerifyStatus.isSelected = false
            }
            3 ->{
                binding.tvVerifyStatus.text = getString(R.string.resend_verify_code)
                binding.tvVerifyStatus.isSelected = true
            }
        }
        updateErrorView()
    }


    fun resetVerification() {
        // Also clears bindStatus, so an earlier bind failure message is hidden again.
        verifyStep = 0
        bindStatus = 0
        countdownDisposable?.safeDispose()
        updateVerifyButton()
    }

    companion object {
        /**
         * Starts the page with a plain intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, BindingPhoneNumberActivity::class.java)
            context.startActivity(intent)
        }
    }

}
