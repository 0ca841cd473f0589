/*
 * Click handler that toggles the toolbar panel. When the panel is shown, it slides up by its own
 * height. When it is hidden, volume is reset to initialVolume and applied to the media player, and
 * the panel slides back to 0.
 */
package app.garlano;

import android.media.MediaPlayer;
import android.view.View;

import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity;

public final class GarlaNoPanelToggleListener implements View.OnClickListener {
    public final GarlaNoVideoActivity activity;

    public GarlaNoPanelToggleListener(GarlaNoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Cancelling stops the panel where it is, so a panel halted mid-slide has a nonzero
        // offset, counts as hidden and is brought back down.
        activity.getBinding().toolbarInner.root.animate().cancel();
        // panel is shown: slide it up out of view
        if (activity.getBinding().toolbarInner.root.getTranslationY() == 0.0f) {
            activity.getBinding().toolbarInner.root.animate().translationY((float) (-activity.getBinding().toolbarInner.root.getHeight()));
            return;
        }
        activity.volume = activity.initialVolume;
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        if (mediaPlayer != null) {
            // For example, an initialVolume of 80 gives a level of 0.8.
            float level = ((float) activity.volume) / 100.0f;
            mediaPlayer.setVolume(level, level);
        }
        activity.getBinding().toolbarInner.root.animate().translationY(0.0f);
    }
}
