/*
 * Resets the editor controls: the seek bar goes back to 0, close is marked selected, and addButton
 * is shown again. This reverses what HidePlayButtonRunnable does.
 */
package app.render.actions;

import android.view.View;

import app.base.BaseBindingActivity;
import app.databinding.EditorBinding2;
import com.tallerex.kepai.activity.render.RenderActivity;

public final class ShowControlsRunnable implements Runnable {
    public final RenderActivity activity;

    public ShowControlsRunnable(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // It changes views, so it has to run on the main thread.
        BaseBindingActivity baseBindingActivity = (BaseBindingActivity) this.activity;
        ((EditorBinding2) baseBindingActivity.getBinding()).seek.setProgress(0);
        ((EditorBinding2) baseBindingActivity.getBinding()).close.setSelected(true);
        ((EditorBinding2) baseBindingActivity.getBinding()).addButton.setVisibility(View.VISIBLE);
    }
}
