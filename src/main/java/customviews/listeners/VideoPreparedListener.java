/*
 * When the ghost view's player finishes preparing, sends its output to the view's surface, starts
 * playback, then seeks to the position captured at construction.
 */
package customviews.listeners;

import android.media.MediaPlayer;
import android.os.Build;

import com.tallerex.kepai.customviews.GhostMediaGuideView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final GhostMediaGuideView ghostView;
    public final int seekPosition;

    public VideoPreparedListener(GhostMediaGuideView ghostView, int seekPosition) {
        this.ghostView = ghostView;
        this.seekPosition = seekPosition;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        final int seekPosition = this.seekPosition;
        ghostView.getMediaPlayer().setSurface(ghostView.getMySurface());
        // The seek is issued after start, so playback is already running when it moves to
        // seekPosition.
        ghostView.getMediaPlayer().start();
        // The seek mode overload exists from API 26 on
        if (Build.VERSION.SDK_INT >= 26) {
            ghostView.getMediaPlayer().seekTo(seekPosition, 3);
        } else {
            ghostView.getMediaPlayer().seekTo(seekPosition);
        }
    }
}
