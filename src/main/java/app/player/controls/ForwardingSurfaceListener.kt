/*
 * Wraps an optional TextureView surface listener and passes each callback through unchanged. On
 * every frame update it also posts a ProgressUpdater, built from the shared player reference and
 * the item holder, onto the holder's player frame.
 */
package app.player.controls

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlin.jvm.internal.Ref

class ForwardingSurfaceListener(
    private val listener: TextureView.SurfaceTextureListener?,
    private val binding: TemplateAdapter.ItemHolder,
    private val playerSupplier: Ref.ObjectRef<SimpleExoPlayer>
) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        listener?.onSurfaceTextureAvailable(surface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        listener?.onSurfaceTextureDestroyed(surface)
        // Returns true whatever the wrapped listener answers, which tells TextureView to release
        // the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        listener?.onSurfaceTextureSizeChanged(surface, width, height)
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        listener?.onSurfaceTextureUpdated(surface)
        binding.binding.playerFrame.post(
            ProgressUpdater(playerSupplier, binding)
        )
    }
}
