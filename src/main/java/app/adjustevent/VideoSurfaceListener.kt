/*
 * Hands a TextureView's surface to the activity's media player when the surface becomes available,
 * unless the listener was built with skipSurface set; size changes and frame updates are ignored.
 */
package app.adjustevent

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity

class VideoSurfaceListener(private val skipSurface: Boolean, private val activity: AdjustEventActivity) :
    TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // With skipSurface true, the player is not given this surface.
        if (skipSurface) {
            return
        }
        activity.mediaPlayer?.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning false tells the TextureView not to release the SurfaceTexture itself when it
        // is destroyed.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
