package app.render.actions;

import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.models.MusicFile;

public final class MusicLoadedConsumer implements k.a.r.b {
    public final RenderActivity activity;
    public final MusicFile fileModel;

    @Override
    public final void a(Object p0) {
        String path = (String) p0;
        activity.hideLoading();
        activity.getViewModel().musicPath.j(path);
        // Duration is in seconds, defaulting to 1
        Integer seconds = fileModel.getDuration();
        // A 30-second file gives a clip ending at 30000 ms; a null duration gives 1000.
        activity.getViewModel().musicClip.j(new m.d<>(activity.musicState.start, (seconds == null ? 1 : seconds.intValue()) * 1000));
        i.i.a.d.c.b(path, -1, -1);
    }
    public MusicLoadedConsumer(RenderActivity activity, MusicFile fileModel) {
        this.activity = activity;
        this.fileModel = fileModel;
    }
}
