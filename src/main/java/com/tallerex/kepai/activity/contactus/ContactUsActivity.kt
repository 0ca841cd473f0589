/*
 * Opens a static contact page whose only control is a back button. Both start overloads launch the
 * same screen with no extras, and the url argument is dropped. onCreate stops early when
 * shouldFinish returns true, otherwise it sets up the status bar and binds back.
 */
package com.tallerex.kepai.activity.contactus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tallerex.kepai.activity.BaseActivity
import app.common.core.databinding.ActivityContactUsBinding
import util.statusbar.StatusBarUtil

class ContactUsActivity : BaseActivity<ActivityContactUsBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ContactUsActivity::class.java))
        }

        /** The bind-phone screens' help passes the config's contact URL; this page shows its own text. */
        fun start(context: Context, url: String) = start(context)
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Routing through onBackPressed makes the button behave exactly like the system back key.
        onBackPressed()
    }

    override fun inflateBinding(): ActivityContactUsBinding =
        ActivityContactUsBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) return
        StatusBarUtil.setup(this)

        binding.btnBack.setOnClickListener { onBackClick(it) }
    }
}
