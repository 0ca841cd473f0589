package app.render.actions;

import io.reactivex.functions.Consumer;

import app.video.engine.audio.MusicList;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.models.MusicFile;

public final class MusicLoadedConsumer implements Consumer {
    public final RenderActivity activity;
    public final MusicFile fileModel;

    @Override
    public final void accept(Object p0) {
        String path = (String) p0;
        activity.hideLoading();
        activity.getViewModel().getBgMusicPath().setValue(path);
        // Duration is in seconds, defaulting to 1
        Integer seconds = fileModel.getDuration();
        // The range pairs the template's length with the music's: a 30-second file gives 30000 ms,
        // a null duration 1000.
        activity.getViewModel().getPointRange().setValue(new kotlin.Pair<>(activity.renderer.getTotalDurationMs(), (seconds == null ? 1 : seconds.intValue()) * 1000));
        MusicList.play(path, -1, -1);
    }
    public MusicLoadedConsumer(RenderActivity activity, MusicFile fileModel) {
        this.activity = activity;
        this.fileModel = fileModel;
    }
}
