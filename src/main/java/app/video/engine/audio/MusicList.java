package app.video.engine.audio;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The background music that plays along with the render preview: one MediaPlayer per started path,
 * all at one volume. currentPath is the music playing now ("" for none); startMs and endMs are the
 * trimmed window in milliseconds.
 */
public final class MusicList {

    public static final class Entry {
        public MediaPlayer player;
        public String path;

        public Entry(MediaPlayer player, String path) {
            this.player = player;
            this.path = path;
        }
    }

    public static final List<Entry> players = new ArrayList<>();
    public static String currentPath = "";
    public static int startMs = -1;
    public static int endMs = -1;
    private static float volume = 1.0f;

    private MusicList() {
    }

    /**
     * Stops and frees every player.
     */
    public static synchronized void release() {
        for (Entry entry : players) {
            if (entry.player != null) {
                try {
                    entry.player.stop();
                } catch (Exception ignored) {
                }
                entry.player.release();
                entry.player = null;
            }
        }
        players.clear();
        currentPath = "";
    }

    /**
     * Plays path from start (ms; -1 plays from its beginning). end is kept as the window's end (-1
     * for the whole file). The music played before stops.
     */
    public static synchronized void play(String path, int start, int end) {
        release();
        currentPath = path == null ? "" : path;
        startMs = start;
        endMs = end;
        if (currentPath.isEmpty()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        players.add(new Entry(player, currentPath));
        try {
            player.setDataSource(currentPath);
            player.setVolume(volume, volume);
            player.prepare();
            if (start > 0) {
                player.seekTo(start);
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0.0 to 1.0, for the players now and the ones started later.
     */
    public static synchronized void setVolume(float value) {
        volume = value;
        for (Entry entry : players) {
            if (entry.player != null) {
                try {
                    entry.player.setVolume(value, value);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
