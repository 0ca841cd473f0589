/*
 * VideoRenderer task that starts rendering the given clip list with the activity's background
 * music path and mix level, after setting the music volume and hiding the play controls.
 */
package app.render.actions;

import app.video.engine.audio.MusicList;
import app.video.export.VideoExporter;
import app.video.render.VideoRenderer;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

import java.util.List;

public final class ApplyRenderListRunnable implements VideoRenderer.Task {
    public final RenderActivity activity;
    public final List clipList;

    public ApplyRenderListRunnable(RenderActivity renderActivity, List list) {
        this.activity = renderActivity;
        this.clipList = list;
    }

    @Override
    public final void run() {
        RenderActivity renderActivity = this.activity;
        List list = this.clipList;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        MusicList.setVolume(renderActivity.scale);
        // The controls are views, so hiding them is posted to the main thread while this task
        // carries on.
        renderActivity.runOnUiThread(new HidePlayButtonRunnable(renderActivity));
        VideoExporter videoExporter = renderActivity.renderer;
        String outputName = renderActivity.getViewModel().getBgMusicPath().getValue();
        // A missing background music path becomes an empty string before it is passed to
        // startRender.
        if (outputName == null) {
            outputName = "";
        }
        Integer volume = renderActivity.getViewModel().getProgress().getValue();
        if (volume == null) {
            volume = 100;
        }
        // Missing progress defaults to 100, which becomes a level of 1.0; progress 40 gives 0.4.
        videoExporter.startRender(list, 0, outputName, ((float) volume.intValue()) / 100.0f);
    }
}
