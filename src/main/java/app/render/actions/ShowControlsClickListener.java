package app.render.actions;

import android.view.View;

import com.tallerex.kepai.activity.render.RenderActivity;

public final class ShowControlsClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    @Override
    public final void onClick(View view) {
        // Switches to full screen and also closes any open edit panel.
        activity.setFullScreen(true);
        activity.dismissEditPanel();
    }
    public ShowControlsClickListener(RenderActivity activity) {
        this.activity = activity;
    }
}
