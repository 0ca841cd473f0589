package app.media

import android.media.MediaPlayer

/**
 * Starts the countdown clip from its beginning once the pre-countdown clip has played.
 */
class PreCountdownCompletionListener(private val soundPlayer: CountdownSoundPlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        soundPlayer.countdownPlayer?.start()
    }
}
