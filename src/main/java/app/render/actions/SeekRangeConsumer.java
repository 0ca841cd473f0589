/*
 * LiveData Observer that takes a Range of milliseconds, stores its bounds in MusicList's shared
 * startMs and endMs, and seeks each MediaPlayer bound to the current music path to the new start.
 */
package app.render.actions;

import androidx.lifecycle.Observer;

import android.media.MediaPlayer;
import android.util.Range;

import app.video.engine.audio.MusicList;

public final class SeekRangeConsumer implements Observer {
    public static final SeekRangeConsumer instance = new SeekRangeConsumer();

    @Override
    public final void onChanged(Object p0) {
        Range range = (Range) p0;
        // Bounds are read as Number, so Integer or Long ranges both work, narrowed to int.
        MusicList.startMs = ((Number) range.getLower()).intValue();
        MusicList.endMs = ((Number) range.getUpper()).intValue();
        int startMs = ((Number) range.getLower()).intValue();
        try {
            // Seek every player bound to the current music path to the range start
            for (int index = 0; index < MusicList.players.size(); index++) {
                // Players with other paths are left alone, and so is every player while
                // currentPath is empty.
                if (MusicList.currentPath.equals(MusicList.players.get(index).path) && !MusicList.currentPath.isEmpty()) {
                    MediaPlayer player = MusicList.players.get(index).player;
                    if (player != null) {
                        // A failed seek on one player is swallowed so the others are still seeked;
                        // errors outside it end the loop and are printed.
                        try {
                            player.seekTo(startMs);
                        } catch (Exception e) {}
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
