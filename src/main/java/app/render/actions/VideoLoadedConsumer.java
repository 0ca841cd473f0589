package app.render.actions;

import com.tallerex.kepai.activity.render.RenderActivity;

public final class VideoLoadedConsumer implements k.a.r.b {
    public final RenderActivity activity;
    public final m.p.c.p_2 duration;

    @Override
    public final void a(Object p0) {
        String path = (String) p0;
        activity.hideLoading();
        activity.getViewModel().musicPath.j(path);
        // The clip runs from musicState.start to duration.e cast to int, so any fraction is
        // dropped: 1500.9 becomes 1500.
        activity.getViewModel().musicClip.j(new m.d<>(activity.musicState.start, (int) duration.e));
        i.i.a.d.c.b(path, -1, -1);
    }
    public VideoLoadedConsumer(RenderActivity activity, m.p.c.p_2 duration) {
        this.activity = activity;
        this.duration = duration;
    }
}
