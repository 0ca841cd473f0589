package app.render.actions;

import android.media.MediaPlayer;
import android.util.Range;

public final class SeekRangeConsumer implements h.q.q_2 {
    public static final SeekRangeConsumer instance = new SeekRangeConsumer();

    @Override
    public final void a(Object p0) {
        Range range = (Range) p0;
        // Lower and upper bounds are stored in d and e before any seeking.
        i.i.a.d.c.d = ((Number) range.getLower()).intValue();
        i.i.a.d.c.e = ((Number) range.getUpper()).intValue();
        int startMs = ((Number) range.getLower()).intValue();
        try {
            // Seek every player bound to the current music path to the range start
            for (int index = 0; index < i.i.a.d.c.a.size(); index++) {
                // When c is empty, no entry matches and nothing is seeked.
                if (i.i.a.d.c.c.equals(i.i.a.d.c.a.get(index).b) && !i.i.a.d.c.c.isEmpty()) {
                    MediaPlayer player = i.i.a.d.c.a.get(index).a;
                    if (player != null) {
                        // Per-player failures are swallowed so one bad player doesn't stop the
                        // rest; a range of [2000, 5000] seeks each player to 2000 ms.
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
