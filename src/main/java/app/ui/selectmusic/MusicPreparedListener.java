package app.ui.selectmusic;

import android.media.MediaPlayer;

import com.tallerex.kepai.activity.selectmusic.SelectMusicActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts playback as soon as preparation finishes. It starts the activity's mediaPlayer, not the
 * player passed in. A null mediaPlayer means nothing plays.
 */
public final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SelectMusicActivity activity;

    public MusicPreparedListener(SelectMusicActivity selectMusicActivity) {
        this.activity = selectMusicActivity;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = SelectMusicActivity.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MediaPlayer mediaPlayer2 = activity.getMediaPlayer();
        if (mediaPlayer2 != null) {
            mediaPlayer2.start();
        }
    }
}
