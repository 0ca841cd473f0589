/*
 * RxJava error consumer for the render screen. On failure it only hides the loading indicator, and
 * the Throwable is neither shown nor logged.
 */
package app.render.actions;

import io.reactivex.functions.Consumer;

import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

public final class ErrorRecoveryConsumer implements Consumer {
    public final RenderActivity activity;

    public ErrorRecoveryConsumer(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override
    public final void accept(Object obj) {
        RenderActivity renderActivity = this.activity;
        // The cast assumes the stream delivers a Throwable, as an error callback does.
        Throwable th = (Throwable) obj;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        renderActivity.hideLoading();
    }
}
