/*
 * Click listener that hands the click to the activity's onBackPressed, so the view behaves like
 * the system back action, including any override of that method in the activity.
 */
package app.render.actions;

import android.view.View;

import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

public final class BackClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    public BackClickListener(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RenderActivity renderActivity = this.activity;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        renderActivity.onBackPressed();
    }
}
