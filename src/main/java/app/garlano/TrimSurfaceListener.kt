package app.garlano

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity

class TrimSurfaceListener(private val isPortrait: Boolean,private val activity: GarlaNoVideoActivity) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // The player is given this surface only in landscape.
        if (!isPortrait) {
            activity.mediaPlayer?.setSurface(Surface(surfaceTexture))
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning false keeps the SurfaceTexture alive, and releasing it is then left to this code.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
    }

    /**
     * Checked on every frame: once playback reaches endMs it jumps back to startMs, looping the
     * selected range. Exceptions from the player, such as an invalid state, are swallowed.
     */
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
