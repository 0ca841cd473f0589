/*
 * Once preparation finishes, sends the view's player output to the view's surface and starts
 * playback. It uses the player that the view holds rather than the mp argument passed to
 * onPrepared.
 */
package customviews.listeners;

import android.media.MediaPlayer;

import com.tallerex.kepai.customviews.MediaGuideView;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaGuideView mediaView;

    public MediaPreparedListener(MediaGuideView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        int ZERO = MediaGuideView.ZERO;
        mediaView.getMediaPlayer().setSurface(mediaView.getMySurface());
        mediaView.getMediaPlayer().start();
    }
}
