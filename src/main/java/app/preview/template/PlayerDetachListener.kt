/*
 * Pauses the pv_guide video of a list item as soon as that item leaves the window, so scrolled-off
 * items stop playing; attaching does nothing.
 */
package app.preview.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.talvodex.weshot.cn.R

class PlayerDetachListener : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        // No-op
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        view.findViewById<PlayerView>(R.id.pv_guide)?.player?.playWhenReady = false
    }
}
