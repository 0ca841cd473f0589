/*
 * Reacts to player state changes on a template item by hiding the loading animation once the
 * player is ready and hiding the icon whenever the player is set to play.
 */
package app.player.controls

import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

class PlayerStateListener(
    private val binding: TemplateAdapter.ItemHolder,
    private val playerSupplier: SimpleExoPlayer?
) : Player.Listener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // 3 is Player.STATE_READY: the loading animation is hidden once the player can play.
        if (playbackState == 3) {
            binding.binding.svg.visibility = View.GONE
        }
        // A null player leaves the icon untouched.
        if (playerSupplier?.playWhenReady == true) {
            binding.binding.icon.visibility = View.INVISIBLE
        }
    }
}
