/*
 * Runs a full-screen SMS-code flow. In mode 1 the user types a phone number to bind; in modes 2
 * and 3 the logged-in account's number is verified instead. Two counters control the UI:
 * verifyStep sets the send-code button and sendStep sets the hint line. The text watchers,
 * view-model observers and countdown ticker all change these counters and then redraw through
 * updateSendButton. onCreate must read the mode before bindListeners and updateModeUi run. After a
 * successful submit, mode 1 finishes, mode 3 moves on to account destruction, and mode 2 turns
 * into mode 1 so a new number can be bound.
 */
package com.tallerex.kepai.activity.bindingphonenumberfull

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
import com.tallerex.kepai.activity.destroyaccount.DestroyAccountActivity
import di.ActivityBindingPhoneNumberFullBinding
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers
import io.reactivex.disposables.Disposable as SubscriptionHandle
import hi.ActivityFactoryProvider
import hi.ActivityStoreProvider
import hi.safeDispose
import hi.showToast
import java.util.concurrent.TimeUnit
import viewmodel.AppConfigViewModel
import app.prefs.SharedPrefsStore as UserSessionStore
import app.prefs.isLoggedIn
import oe.BindingPhoneViewModel
import io.reactivex.internal.operators.observable.ObservableInterval as IntervalObservable
import app.common.Analytics
import yd.UserViewModels
import com.tallerex.kepai.activity.BaseActivity
import io.reactivex.schedulers.Schedulers
import injection.Injector

class BindingPhoneNumberFullScreenActivity : BaseActivity<ActivityBindingPhoneNumberFullBinding>() {

    /**
     * Send-button state: 0 means no valid number, 1 means ready to send, 2 means the countdown is
     * running, and 3 means the countdown is over and a resend is allowed.
     */
    private var verifyStep = 0
    /**
     * Hint state: 0 shows the "code sent" text and 1 shows the last submit error in hintMessage.
     * handleVerifyResult sets 2 on success, and updateErrorText has no branch for 2, so the hint
     * is left unchanged.
     */
    private var sendStep = 0
    private var mode = 1
    /**
     * Only read by the step-2 label, which shows 60 until the first countdown tick overwrites it.
     */
    private var countdownSeconds = 60
    private var countdownSubscription: SubscriptionHandle? = null
    private var hintMessage: String = ""
    private var configViewModel: AppConfigViewModel? = null
    private val viewModel: BindingPhoneViewModel by viewModels()
    /**
     * Set when mode 2 succeeds, so later submits in mode 1 log the rebind event instead of the
     * bind event.
     */
    private var rebinding = false

    /**
     * Disposes the countdown so a pending tick cannot overwrite the label that is redrawn here.
     */
    private fun resetState() {
        verifyStep = 0
        sendStep = 0
        countdownSubscription?.safeDispose()
        updateSendButton()
    }

    private fun setVerifyStep(step: Int) {
        verifyStep = step
    }

    override fun inflateBinding(): ActivityBindingPhoneNumberFullBinding {
        return ActivityBindingPhoneNumberFullBinding.inflate(this.layoutInflater)
    }

    private fun bindListeners() {

        // Any length other than 11 resets to step 0. Exactly 11 cancels a running countdown and
        // returns to step 1, so changing the number and retyping it allows an immediate resend.
        binding.etInputPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().length != 11) {
                    resetState()
                } else {
                    countdownSubscription?.safeDispose()
                    setVerifyStep(1)
                }
// 更新按钮状态
                updateSendButton()
                // The submit button is dimmed to half alpha and disabled until isInputValid holds.
                binding.tvBinding.alpha = if (isInputValid()) 1f else 0.5f
                binding.tvBinding.isEnabled = isInputValid()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Only toggles the submit button; it leaves the send-code state alone.
        binding.etInputVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (isInputValid()) {
                    binding.tvBinding.alpha = 1f
                    binding.tvBinding.isEnabled = true
                } else {
                    binding.tvBinding.alpha = 0.5f
                    binding.tvBinding.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Each click handler here blocks further clicks for 500 ms to absorb double taps.
        binding.ivClose.apply {
            setOnClickListener {
                this.isClickable = false
                onBackPressed()
                postDelayed({
                    this.isClickable = true
                }, 500)
            }
        }
        binding.tvVerifyStatus.apply {
            setOnClickListener {
                this.isClickable = false
                // isSelected works as the enable flag: only steps 1 and 3 set it, so a tap during
                // the countdown or with no valid number sends nothing.
                if (binding.tvVerifyStatus.isSelected) {
                    if (mode != 2 && mode != 3) {
                        viewModel.sendVerifyCode(binding.etInputPhoneNumber.text.toString(), mode)
                    } else {
                        // Modes 2 and 3 pass no phone number, so the view model works with the
                        // account's own number.
                        viewModel.sendVerifyCode(null, mode)
                    }
                }
                postDelayed({
                    this.isClickable = true
                }, 500)
            }
        }
        binding.tvBinding.apply {
            setOnClickListener {
                this.isClickable = false
                // Analytics are logged only in mode 1, as a bind or a rebind depending on whether
                // mode 2 has already succeeded.
                if (mode != 2 && mode != 3) {
                    if (rebinding) {
                        Analytics.logRebindPhoneClick()
                    } else {
                        Analytics.logBindPhoneClick()
                    }
                        viewModel.submitVerifyCode(
                            binding.etInputPhoneNumber.text.toString(),
                            binding.etInputVerifyCode.text.toString(),
                            mode
                        )

                } else {
                    viewModel.submitVerifyCode(null, binding.etInputVerifyCode.text.toString(), mode)
                }
                postDelayed({
                    this.isClickable = true
                }, 500)
            }
        }
        binding.tvHelp.apply {
            setOnClickListener {
                this.isClickable = false
                // Nothing opens and nothing is logged until the app config has loaded with a
                // contact URL.
                configViewModel?.appConfig()?.value?.android_connect_Url?.let {
                    ContactUsActivity.start(
                        this@BindingPhoneNumberFullScreenActivity,
                        it
                    )

                    Analytics.logBindPhoneHelpClick()
                }
                postDelayed({
                    this.isClickable = true
                }, 500)
            }
        }
        // Both results arrive as a Pair of a status code and a message, where 1 means success.
        viewModel.verifyResult().observe(this) {
            handleVerifyResult(it)
        }
        viewModel.sendCodeResult().observe(this) {
            handleSendCodeResult(it)
        }
    }

    /**
     * On failure the step is unchanged, so the button stays in its current state and the user can
     * retry.
     */
    private fun handleSendCodeResult(it: Pair<Int, String>) {
        if (it.first == 1) {
            setVerifyStep(2)
            this.startCountdown()
        } else {
            it.second.showToast()
        }
        updateSendButton()
    }

    /**
     * Mode 3 finishes this screen and then starts DestroyAccountActivity. In mode 2, clearing the
     * phone field fires its watcher (length 0, so resetState runs) before updateModeUi redraws for
     * mode 1. A failure stores the message so the hint can show it in red.
     */
    private fun handleVerifyResult(it: Pair<Int, String>) {
        if (it.first == 1) {
            sendStep = 2
            if (mode == 3) {

                finish()
                DestroyAccountActivity.start(this)
            } else if (mode == 2) {
                rebinding = true
                mode = 1
                binding.etInputPhoneNumber.setText("")
                binding.etInputVerifyCode.setText("")
                updateModeUi()
            } else {
                finish()
            }

        } else {
            hintMessage = it.second
            sendStep = 1


            it.second.showToast()
        }
        updateSendButton()

    }

    /**
     * Maps verifyStep to the button text and selected state, then refreshes the hint. Values
     * outside 0 to 3 leave the button unchanged.
     */
    private fun updateSendButton() {
        when (verifyStep) {
            0 -> {
                binding.tvVerifyStatus.text = getString(R.string.get_verify_code)
                binding.tvVerifyStatus.isSelected = false
            }

            1 -> {
                // get verify code
                binding.tvVerifyStatus.text = getString(R.string.get_verify_code)
                binding.tvVerifyStatus.isSelected = true
            }

            2 -> {
                //resend verify code (count down)
                binding.tvVerifyStatus.text =
                    getString(R.string.resend_verify_code) + " (" + countdownSeconds + ")"
                binding.tvVerifyStatus.isSelected = false
            }

            3 -> {
                //resend verify code
                binding.tvVerifyStatus.text = getString(R.string.resend_verify_code)
                binding.tvVerifyStatus.isSelected = true
            }
        }
        updateErrorText()
    }

    /**
     * The hint is visible only at steps 2 and 3, meaning after a code has been sent.
     */
    private fun updateErrorText() {
        if (sendStep == 0) {
            if (verifyStep == 0 || verifyStep == 1) {
                binding.tvHint.visibility = View.INVISIBLE
            } else {
                binding.tvHint.visibility = View.VISIBLE
                binding.tvHint.text = getString(R.string.verify_code_sended)
                binding.tvHint.isSelected = false
            }

        } else if (sendStep == 1) {
            if (verifyStep == 0 || verifyStep == 1) {
                binding.tvHint.visibility = View.INVISIBLE
            } else {
                binding.tvHint.visibility = View.VISIBLE
                binding.tvHint.text = hintMessage
                binding.tvHint.isSelected = true
            }
        }
    }

    /**
     * The interval starts at once and then emits every second. Ticks are delivered on the main
     * thread because the handler writes to views.
     */
    private fun startCountdown() {
        countdownSubscription = IntervalObservable(
            0, 1, TimeUnit.SECONDS, Schedulers.computation()
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(UiSchedulers.mainThread())
            .subscribe { onCountdownTick(it) }
    }

    /**
     * Example: tick 0 shows 60 and tick 59 shows 1. At tick 60 the remaining time is 0, so the
     * flow moves to step 3, stops the interval and shows the plain resend label.
     */
    private fun onCountdownTick(time: Long) {
        val remainingTime = 60 - time
        if (remainingTime > 0) {
            // Update the button text with the remaining time
            binding.tvVerifyStatus.text =
                getString(R.string.resend_verify_code) + " (" + remainingTime + ")"
            binding.tvVerifyStatus.isSelected = false
        } else {
            verifyStep = 3
            countdownSubscription?.safeDispose()
            updateSendButton()
        }
    }

    /**
     * resetState runs first because it sets verifyStep to 0. Modes 2 and 3 then raise it to 1 so a
     * code can be sent without typing a number.
     */
    private fun updateModeUi() {
        resetState()
        if (mode == 1) {
            binding.tvTitle.text = "绑定手机号"
            binding.etInputPhoneNumber.isFocusableInTouchMode = true
            binding.etInputPhoneNumber.isFocusable = true
            binding.etInputPhoneNumber.setHint("请输入手机号码")

        } else if (mode == 2 || mode == 3) {
            binding.tvTitle.text = "请先验证身份"
            binding.etInputPhoneNumber.isFocusable = false
            // The account's phone number is shown as the hint, or an empty hint when no login info
            // is available.
            binding.etInputPhoneNumber.hint = UserViewModels.loginInfo()?.value?.user_info?.telephone ?: ""
            verifyStep = 1
        }
        updateSendButton()
    }

    /**
     * Only the lengths are checked: 11 characters for the phone and 4 for the code. In modes 2 and
     * 3 the phone field is ignored.
     */
    private fun isInputValid(): Boolean {
        if (mode == 1) {
            return binding.etInputPhoneNumber.text.toString().length == 11 && binding.etInputVerifyCode.text.toString().length == 4
        } else {
            return binding.etInputVerifyCode.text.toString().length == 4
        }

    }

    //  此页面会从多个页面跳转进入，需要此参数来判断来源页面从而执行不同的逻辑
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // When shouldFinish returns true, all setup below is skipped.
        if (shouldFinish()) return
        // Built from the activity's own store and factory. The help link is the only thing that
        // reads it.
        configViewModel =
            ViewModelLazy(
                AppConfigViewModel::class,
                ActivityStoreProvider(this),
                ActivityFactoryProvider(this)
            ).value
        Injector.inject(this)
        // A missing extra falls back to mode 1, the bind-new-number flow.
        mode = intent.getIntExtra(modeExtraKey, 1)
        bindListeners()
        updateModeUi()
        if (mode==1){
            Analytics.logBindPhoneShow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so they no longer touch the views of a destroyed activity.
        countdownSubscription?.safeDispose()
    }

    override fun onResume() {
        super.onResume()

        // This check runs on every resume, so logging out elsewhere closes the screen when the
        // user returns to it.
        if (!UserSessionStore.isLoggedIn) {
            finish()
        }
    }

    companion object {
        private const val modeExtraKey = "key_mode"
        private fun getModeKey(): String {
            return modeExtraKey
        }

        /**
         * Callers choose the flow through mode: 1 binds a number, 2 verifies before rebinding, and
         * 3 verifies before account destruction.
         */
        fun start(context: Context, mode: Int) {
            val intent = Intent(context, BindingPhoneNumberFullScreenActivity::class.java)
            intent.putExtra(getModeKey(), mode)
            context.startActivity(intent)
        }
    }


}
