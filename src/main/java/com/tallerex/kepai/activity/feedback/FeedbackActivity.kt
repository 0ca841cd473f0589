/*
 * Shows a screen with a back icon and a label that displays the app's version. createBinding
 * inflates activity_feedback and builds a ThumbBinding by checking each required view, throwing if
 * one is missing. onCreate then casts the binding to ThumbBinding to attach the back listener and
 * fill the version label.
 */
package com.tallerex.kepai.activity.feedback

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.AppUtils
import com.talvodex.weshot.cn.R

import app.base.BaseBindingActivity
import app.feedback.FeedbackBackListener
import app.databinding.ThumbBinding

/**
 * The type argument is the general ViewBinding, so each use in onCreate casts to ThumbBinding.
 */
class FeedbackActivity : BaseBindingActivity<ViewBinding>() {

    /**
     * The casts hold because createBinding either returns a ThumbBinding or throws.
     * R.string.version is a format string, and the version name from AppUtils fills its
     * placeholder.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding as ThumbBinding).icon.setOnClickListener(FeedbackBackListener(this))
        (binding as ThumbBinding).label.setText(
            getString(
                R.string.version,
                AppUtils.getAppVersionName()
            )
        )
    }

    /**
     * This uses the same scheme as the export screen: id tracks the lookup in progress, so the
     * exception names the first missing view; for example, a layout lacking tv_copyright reports
     * that id.
     */
    public override fun createBinding(): ViewBinding {
        val view: View =
            getLayoutInflater().inflate(R.layout.activity_feedback, null, false)
        var id = R.id.cl_header
        val header = view.findViewById<ConstraintLayout>(R.id.cl_header)
        if (header != null) {
            id = R.id.iv_back
            val back = view.findViewById<ImageView>(R.id.iv_back)
            if (back != null) {
                id = R.id.iv_logo
                val logo = view.findViewById<ImageView>(R.id.iv_logo)
                if (logo != null) {
                    id = R.id.tv_app_name
                    val appName = view.findViewById<TextView>(R.id.tv_app_name)
                    if (appName != null) {
                        id = R.id.tv_app_version
                        val appVersion = view.findViewById<TextView>(R.id.tv_app_version)
                        if (appVersion != null) {
                            id = R.id.tv_copyright
                            val copyright = view.findViewById<TextView>(R.id.tv_copyright)
                            if (copyright != null) {
                                id = R.id.tv_effect_name
                                val effectName = view.findViewById<TextView>(R.id.tv_effect_name)
                                if (effectName != null) {
                                    return ThumbBinding(
                                        view as ConstraintLayout,
                                        header,
                                        back,
                                        logo,
                                        appName,
                                        appVersion,
                                        copyright,
                                        effectName
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val REQUEST_CODE = 0
    }

}
