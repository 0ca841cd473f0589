/*
 * Lets the user delete their account after ticking an agreement toggle. The destroy button calls
 * viewModel.destroyAccount only while ivArgee is selected; otherwise it shows ivTip and hides it
 * again after 3 seconds. destroyResult pairs a code with a message. Code 0 shows the message as a
 * toast, and any other code resets the analytics user, clears UserViewModels and closes the
 * screen.
 */
package com.tallerex.kepai.activity.destroyaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import account.DestroyAccountViewModel
import com.tallerex.kepai.activity.BaseActivity
import injection.Injector
import databinding.DestroyAccountBinding
import hi.toast
import app.common.Analytics
import yd.UserViewModels

class DestroyAccountActivity : BaseActivity<DestroyAccountBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DestroyAccountActivity::class.java))
        }
    }

    private val viewModel by viewModels<DestroyAccountViewModel>()

    /**
     * Kept as one instance so that removeCallbacks can find and drop a hide that is still queued.
     */
    private val hideTipRunnable = Runnable { binding.ivTip.visibility = View.INVISIBLE }

    override fun inflateBinding(): DestroyAccountBinding {
        return DestroyAccountBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) return
        Injector.inject(this)

        bindListeners()
    }

    private fun bindListeners() {
        // 点击后禁用 500ms，防止重复点击
        val ivArgee = binding.ivArgee
        ivArgee.setOnClickListener {
            ivArgee.isClickable = false
            // 在更改选择时，隐藏选择提示
            binding.ivTip.visibility = View.INVISIBLE

            // The view's selected state is itself the agreement flag; tvDestroy reads it rather
            // than a separate field.
            binding.ivArgee.setSelected(!binding.ivArgee.isSelected())
            ivArgee.postDelayed({ ivArgee.isClickable = true }, 500L)
        }

        val ivClose = binding.ivClose
        ivClose.setOnClickListener {
            ivClose.isClickable = false
            onBackPressed()
            ivClose.postDelayed({ ivClose.isClickable = true }, 500L)
        }

        val tvDestroy = binding.tvDestroy
        tvDestroy.setOnClickListener {
            tvDestroy.isClickable = false
            if (binding.ivArgee.isSelected) {
                viewModel.destroyAccount()
            } else {
                binding.ivTip.visibility = View.VISIBLE
                // Dropping the queued hide first restarts the 3000 ms timer. Taps at 0 s and 2 s
                // keep the tip visible until 5 s.
                binding.ivTip.removeCallbacks(hideTipRunnable)
                binding.ivTip.postDelayed(hideTipRunnable, 3000)
            }
            tvDestroy.postDelayed({ tvDestroy.isClickable = true }, 500L)
        }

        // 销毁结果
        viewModel.destroyResult.observe(this) { result ->
            val code = result.first

            // Code 0 is handled as the failure case: its message is shown and the screen stays
            // open.
            if (code == 0) {
                result.second.toast()
            } else {
                Analytics.resetUser()
                UserViewModels.clear()
                finish()
            }
        }
    }
}
