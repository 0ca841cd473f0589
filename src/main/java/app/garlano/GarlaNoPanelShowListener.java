/*
 * Click handler that applies the activity's current volume to the media player, when one exists,
 * and slides the toolbar panel back to its shown position.
 */
package app.garlano;

import android.media.MediaPlayer;
import android.view.View;

import com.tallerex.kepai.activity.croptrimvideo.GarlaNoVideoActivity;

public final class GarlaNoPanelShowListener implements View.OnClickListener {
    public final GarlaNoVideoActivity activity;

    public GarlaNoPanelShowListener(GarlaNoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        if (mediaPlayer != null) {
            // volume is stored as a percentage, so 50 becomes 0.5 for both channels.
            float level = ((float) activity.volume) / 100.0f;
            mediaPlayer.setVolume(level, level);
        }
        activity.getBinding().toolbarInner.root.animate().translationY(0.0f);
    }
}
