/*
 * Shows a web page whose address arrives in the launching intent, with JavaScript enabled. start
 * puts the URL under "key_url", and onCreate reads it back, attaches the back and open-main
 * listeners and loads the page only when the extra exists. getViewBinding builds the
 * WebPageBinding from the inflated layout and throws on any missing view.
 */
package com.tallerex.kepai.activity.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvodex.weshot.cn.R
import app.base.BaseBindingActivity
import app.databinding.WebPageBinding
import webview.events.BackClickListener
import webview.events.OpenMainClickListener

class Webviewctivity : BaseBindingActivity<WebPageBinding>() {

    @JvmField
    var pageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageUrl = intent.getStringExtra("key_url")

        binding.icon.setOnClickListener(BackClickListener(this))

        // JavaScript is switched on before loadUrl, so scripts run on the first page too.
        binding.web.settings.javaScriptEnabled = true

        pageUrl?.let { binding.web.loadUrl(it) }

        binding.button.setOnClickListener(OpenMainClickListener(this))
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String){
            context.startActivity(Intent(context, Webviewctivity::class.java).apply {
                // The key must match the one onCreate reads.
                putExtra("key_url", url)
            })
        }
    }

    override fun getViewBinding(): WebPageBinding {
        val view = layoutInflater.inflate(R.layout.activity_webviewctivity, null, false)

        // Every view of the layout is required; the first one missing aborts inflation
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnDisagree = view.findViewById<AppCompatButton>(R.id.btn_disagree) ?: missingView(R.id.btn_disagree)
        val clHeader = view.findViewById<ConstraintLayout>(R.id.cl_header) ?: missingView(R.id.cl_header)
        val ivBack = view.findViewById<ImageView>(R.id.iv_back) ?: missingView(R.id.iv_back)
        val tvEffectName = view.findViewById<TextView>(R.id.tv_effect_name) ?: missingView(R.id.tv_effect_name)
        val webView = view.findViewById<WebView>(R.id.web_view) ?: missingView(R.id.web_view)

        // The root must be a ConstraintLayout, and the argument order must follow the
        // WebPageBinding constructor.
        return WebPageBinding(view as ConstraintLayout, btnDisagree, clHeader, ivBack, tvEffectName, webView)
    }
}
