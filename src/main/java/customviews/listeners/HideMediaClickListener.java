/*
 * On click, hides the media view as INVISIBLE, so it keeps its layout space, and resets its media
 * player. Any exception from getting or resetting the player is swallowed, so the view stays
 * hidden.
 */
package customviews.listeners;

import android.view.View;

import com.tallerex.kepai.customviews.MediaGuideView;

public final class HideMediaClickListener implements View.OnClickListener {
    public final MediaGuideView mediaView;

    public HideMediaClickListener(MediaGuideView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public final void onClick(final View view) {
        int ZERO = MediaGuideView.ZERO;
        mediaView.setVisibility(View.INVISIBLE);
        try {
            mediaView.getMediaPlayer().reset();
        } catch (final Exception ex) {
        }
    }
}
