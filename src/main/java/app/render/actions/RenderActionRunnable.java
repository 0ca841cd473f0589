/*
 * VideoRenderer task that releases the activity's renderer when run. It uses the same Task
 * interface as render work such as ApplyRenderListRunnable.
 */
package app.render.actions;

import app.video.render.VideoRenderer;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

public final class RenderActionRunnable implements VideoRenderer.Task {
    public final RenderActivity activity;

    public RenderActionRunnable(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override
    public final void run() {
        RenderActivity renderActivity = this.activity;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        renderActivity.renderer.release();
    }
}
