package app.player.controls

import android.view.View
import i.g.a.a.p0
import i.g.a.a.v0
import kotlin.jvm.internal.Ref

class PlayerStateListener(
    private val binding: TemplateAdapter.ItemHolder,
    private val playerSupplier: Ref.ObjectRef<v0>
) : p0.a {

    override fun f(playWhenReady: Boolean, playbackState: Int) {
        // The player is read from the ref on every callback, so a replaced player is seen.
        if (playbackState == 3) {
            binding.binding.lottieLoading.visibility = View.GONE
        }
        if (playerSupplier.element.q()) {
            binding.binding.label.visibility = View.INVISIBLE
        }
    }
}
