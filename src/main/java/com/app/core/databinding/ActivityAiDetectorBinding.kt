/*
 * Looks up each view of the AI detector layout once, when the binding is built, and exposes the
 * views as Java fields. background_view and loading_view are PlayerViews, so callers can attach
 * players to them directly.
 */
package com.app.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.PlayerView
import com.talvodex.weshot.cn.R

/** ViewBinding of res/layout/activity_ai_detector.xml. */
class ActivityAiDetectorBinding(private val root: View) : ViewBinding {
    /**
     * findViewById returns null for an absent id, and !! turns that into a NullPointerException
     * during construction. Every id listed here must therefore exist in the layout.
     */
    @JvmField val backgroundView: PlayerView = root.findViewById<PlayerView>(R.id.background_view)!!
    @JvmField val placeholder: View = root.findViewById<View>(R.id.placeholder)!!
    @JvmField val ivPreview: ImageView = root.findViewById<ImageView>(R.id.iv_preview)!!
    @JvmField val ivAvatar: ImageView = root.findViewById<ImageView>(R.id.iv_avatar)!!
    @JvmField val ivBanner: View = root.findViewById<View>(R.id.iv_banner)!!
    @JvmField val ivClose: View = root.findViewById<View>(R.id.iv_close)!!
    @JvmField val tvReselectPic: View = root.findViewById<View>(R.id.tv_reselect_pic)!!
    @JvmField val ivAction: View = root.findViewById<View>(R.id.iv_action)!!
    @JvmField val loadingView: PlayerView = root.findViewById<PlayerView>(R.id.loading_view)!!
    @JvmField val tvRecognizing: TextView = root.findViewById<TextView>(R.id.tv_recognizing)!!
    override fun getRoot(): View = root

    companion object {
        /**
         * Inflates with no parent, so the caller attaches getRoot() itself, for example through
         * setContentView.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater) = ActivityAiDetectorBinding(inflater.inflate(R.layout.activity_ai_detector, null, false))
    }
}
