package app.render.actions;

import android.view.View;

import app.databinding.EditorBinding2;
import com.tallerex.kepai.activity.render.RenderActivity;

public final class ToggleModeClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    @Override
    public final void onClick(View view) {
        // Marks music selected and material not, then swaps the panels; INVISIBLE keeps the
        // material panel's layout space.
        activity.setMusicTabSelected(true);
        activity.setMaterialTabSelected(false);
        ((EditorBinding2) activity.getBinding()).rvMaterials.setVisibility(View.INVISIBLE);
        ((EditorBinding2) activity.getBinding()).panel.setVisibility(View.VISIBLE);
    }
    public ToggleModeClickListener(RenderActivity activity) {
        this.activity = activity;
    }
}
