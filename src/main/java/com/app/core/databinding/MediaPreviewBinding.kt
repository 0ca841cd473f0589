/*
 * Resolves the media preview layout's views once, in the constructor: the back and done buttons,
 * the aspect-ratio frame around the player, the cover image, and the playback controls with
 * progress text, duration text and seek bar. A missing id throws during construction.
 */
package com.app.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/media_preview (MediaPreviewActivity); the player's surface is a TextureView. */
class MediaPreviewBinding(private val rootView: View) : ViewBinding {
    val btnBack: View = rootView.findViewById<View>(R.id.btn_back)!!
    val btnDone: View = rootView.findViewById<View>(R.id.btn_done)!!
    val container: View = rootView.findViewById<View>(R.id.container)!!
    val contentFrame: AspectRatioFrameLayout = rootView.findViewById<AspectRatioFrameLayout>(R.id.content_frame)!!
    val playerView: PlayerView = rootView.findViewById<PlayerView>(R.id.player_view)!!
    val cover: ImageView = rootView.findViewById<ImageView>(R.id.cover)!!
    val controls: View = rootView.findViewById<View>(R.id.controls)!!
    val ivVideoControl: ImageView = rootView.findViewById<ImageView>(R.id.iv_video_control)!!
    val tvProgress: TextView = rootView.findViewById<TextView>(R.id.tv_progress)!!
    val tvDuration: TextView = rootView.findViewById<TextView>(R.id.tv_duration)!!
    val seekBar: SeekBar = rootView.findViewById<SeekBar>(R.id.seek_bar)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent is passed, so the caller attaches getRoot() itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MediaPreviewBinding =
            MediaPreviewBinding(inflater.inflate(R.layout.media_preview, null, false))
    }
}
