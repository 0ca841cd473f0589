package app.ui.selectmusic;

import android.media.MediaPlayer;

import com.tallerex.kepai.activity.selectmusic.SelectMusicActivity;

import m.p.c.Intrinsics;

/**
 * Starts playback as soon as preparation finishes. It starts the activity's mp field, not the
 * player passed in. A null mp means nothing plays.
 */
public final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SelectMusicActivity activity;

    public MusicPreparedListener(SelectMusicActivity selectMusicActivity) {
        this.activity = selectMusicActivity;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        SelectMusicActivity activity = this.activity;
        int i = SelectMusicActivity.NONE;
        Intrinsics.f(activity, "this$0");
        MediaPlayer mediaPlayer2 = activity.mp;
        if (mediaPlayer2 != null) {
            mediaPlayer2.start();
        }
    }
}
