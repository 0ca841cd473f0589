/*
 * Connects the preview TextureView to the activity's player and loops playback. When isPortrait is
 * false it wraps the new SurfaceTexture in a Surface for the player and releases it when the
 * texture goes away. On each frame it jumps back to startMs once the position reaches endMs.
 */
package app.garlano

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity

class TrimSurfaceListener(private val isPortrait: Boolean,private val activity: GarlaNoVideoActivity) : TextureView.SurfaceTextureListener {

    private var playerSurface: Surface? = null

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // When isPortrait is true no Surface is made here, so the destroy callback has nothing to
        // release.
        if (!isPortrait) {
            playerSurface = Surface(surfaceTexture)
            activity.mediaPlayer?.setSurface(playerSurface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture; the player's Surface is released here.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (playerSurface != null) {
            // The player is detached before the Surface is released, so it never draws into a
            // released Surface.
            activity.mediaPlayer?.setSurface(null)
            playerSurface?.release()
            playerSurface = null
        }
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

        try {
            val mediaPlayer = activity.mediaPlayer
            if (mediaPlayer != null && mediaPlayer.currentPosition >= activity.endMs) {
                mediaPlayer.seekTo(activity.startMs)
            }
        } catch (e: Exception) {
        }
    }
}
