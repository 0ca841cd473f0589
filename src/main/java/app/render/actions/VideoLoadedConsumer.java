package app.render.actions;

import io.reactivex.functions.Consumer;

import app.video.engine.audio.MusicList;
import com.tallerex.kepai.activity.render.RenderActivity;

public final class VideoLoadedConsumer implements Consumer {
    public final RenderActivity activity;
    public final long duration;

    @Override
    public final void accept(Object p0) {
        String path = (String) p0;
        activity.hideLoading();
        activity.getViewModel().getBgMusicPath().setValue(path);
        // The range pairs the template's length with the music's, both in ms; a duration of 1500.9
        // is cut to 1500.
        activity.getViewModel().getPointRange().setValue(new kotlin.Pair<>(activity.renderer.getTotalDurationMs(), (int) duration));
        MusicList.play(path, -1, -1);
    }
    public VideoLoadedConsumer(RenderActivity activity, long duration) {
        this.activity = activity;
        this.duration = duration;
    }
}
