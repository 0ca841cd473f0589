package app.media

import android.content.Context
import android.media.MediaPlayer
import com.talvodex.weshot.cn.R

/**
 * The recorder's countdown sounds. countdown is an 11 s clip with one tick a second; a countdown of n
 * seconds plays its last n seconds. pre_countdown plays first when a countdown is longer than that clip.
 * CountdownSubscriber resets both players, then calls loadSounds before each countdown.
 */
class CountdownSoundPlayer(private val context: Context) {
    var preCountdownPlayer: MediaPlayer? = null
    var countdownPlayer: MediaPlayer? = null

    /**
     * Loads and prepares both clips, on new players the first time and on the reset ones after that.
     */
    fun loadSounds() {
        preCountdownPlayer = load(preCountdownPlayer ?: MediaPlayer(), R.raw.pre_countdown)
        countdownPlayer = load(countdownPlayer ?: MediaPlayer(), R.raw.countdown)
    }

    private fun load(player: MediaPlayer, rawId: Int): MediaPlayer {
        context.resources.openRawResourceFd(rawId).use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
        player.prepare()
        return player
    }
}
