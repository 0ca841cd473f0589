/*
 * Click handler that resets volume to initialVolume, applies it to the media player when one
 * exists and slides the toolbar panel to its shown position, the same steps as the toggle
 * listener's hidden-panel branch.
 */
package app.garlano;

import android.media.MediaPlayer;
import android.view.View;

import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity;

public final class GarlaNoVolumeApplyListener implements View.OnClickListener {
    public final GarlaNoVideoActivity activity;

    public GarlaNoVolumeApplyListener(GarlaNoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The current volume is overwritten, so the level applied here is always initialVolume.
        activity.volume = activity.initialVolume;
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        if (mediaPlayer != null) {
            // volume is kept as a percentage
            float level = ((float) activity.volume) / 100.0f;
            // Both channels get the same level.
            mediaPlayer.setVolume(level, level);
        }
        activity.getBinding().toolbarInner.root.animate().translationY(0.0f);
    }
}
