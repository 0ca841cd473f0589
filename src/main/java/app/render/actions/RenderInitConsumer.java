package app.render.actions;

import com.tallerex.kepai.activity.render.RenderActivity;

public final class RenderInitConsumer implements h.q.q_2 {

    public final RenderActivity activity;
    /**
     * The received value is ignored; every call refreshes the render.
     */
    @Override
    public final void a(Object p0) {
        activity.refreshRender();
    }
    public RenderInitConsumer(RenderActivity activity) {
        this.activity = activity;
    }
}
