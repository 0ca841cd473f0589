/*
 * Hands the guide view a drawing Surface: when the TextureView's texture becomes available, it is
 * wrapped in a Surface and stored as the view's mySurface. Size changes and frame updates are
 * ignored.
 */
package customviews.listeners

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.tallerex.kepai.customviews.GhostMediaGuideView

class GhostMediaSurfaceListener(private val view: GhostMediaGuideView) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        view.mySurface = Surface(surface)
    }
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after this call.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
