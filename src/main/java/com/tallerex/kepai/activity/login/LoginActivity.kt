/*
 * Shows a login screen where the agreement checkbox must be selected before the login button goes
 * on to open the agreement. The privacy and terms links open their pages. An intent extra controls
 * whether back can leave the screen, and the screen closes itself whenever it resumes with a user
 * already logged in.
 */
package com.tallerex.kepai.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity
import hi.ActivityHelper as AgreementUtils
import app.prefs.SharedPrefsStore as PermissionUtils
import app.prefs.isLoggedIn
import core.common.app.databinding.ActivityLoginBinding
import hi.ActivityHelper as DialogUtils

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    companion object {
        private val KEY_CAN_BACK = "key_can_back"
        fun newInstance(context: Context, canBack: Boolean = true) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(getKeyCanBack(), canBack)
            context.startActivity(intent)
        }

        fun getKeyCanBack(): String {
            return KEY_CAN_BACK
        }

        /** The main screen's call form. */
        fun start(context: Context, canBack: Boolean = true) = newInstance(context, canBack)
    }
    override fun inflateBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    private fun bindClickListeners() {
        binding.loginButton.setOnClickListener { view ->
            if (binding.agreeCheck.isSelected) {
                AgreementUtils.openAgreement()
            } else {
                DialogUtils.showToast(getString(R.string.need_agree_to_login))
            }
        }

        binding.privacyText.setOnClickListener { view ->
            DialogUtils.openPrivacyPolicy(this)
        }

        binding.termsText.setOnClickListener { view ->
            DialogUtils.openUserTerms(this)
        }

        binding.agreeCheck.setOnClickListener { view ->
            view.isSelected = !view.isSelected
        }
    }

    /**
     * This defaults to true and is overwritten from the intent extra in onCreate, which also
     * defaults to true when the extra is absent.
     */
    private var canBack = true

    override fun onBackPressed() {
        // When canBack is false, the back press is ignored and the screen stays open.
        if (canBack) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) return
        bindClickListeners()
        canBack = intent.getBooleanExtra(getKeyCanBack(), true)
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so returning to this screen after a login finishes it.
        if (PermissionUtils.isLoggedIn) {
            this@LoginActivity.finish()
        }
    }

}
