/*
 * LiveData Observer that ignores the changed value and has the render activity rebuild its data
 * through refreshRenderInfos on each change.
 */
package app.render.actions;

import androidx.lifecycle.Observer;

import com.tallerex.kepai.activity.render.RenderActivity;

public final class RenderInitConsumer implements Observer {

    public final RenderActivity activity;
    @Override
    public final void onChanged(Object p0) {
        activity.refreshRenderInfos();
    }
    public RenderInitConsumer(RenderActivity activity) {
        this.activity = activity;
    }
}
