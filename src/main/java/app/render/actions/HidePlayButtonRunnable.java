/*
 * Clears the selected state of the close view and hides addButton. ApplyRenderListRunnable posts
 * it to the main thread just before it starts rendering.
 */
package app.render.actions;

import android.view.View;

import app.base.BaseBindingActivity;
import app.databinding.EditorBinding2;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

public final class HidePlayButtonRunnable implements Runnable {
    public final RenderActivity activity;

    public HidePlayButtonRunnable(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseBindingActivity baseBindingActivity = (BaseBindingActivity) this.activity;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        ((EditorBinding2) baseBindingActivity.getBinding()).close.setSelected(false);
        ((EditorBinding2) baseBindingActivity.getBinding()).addButton.setVisibility(View.INVISIBLE);
    }
}
