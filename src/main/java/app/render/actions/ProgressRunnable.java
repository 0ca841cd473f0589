/*
 * Runnable that shows a stored progress fraction on the render screen's progressBar, scaled to a
 * percentage.
 */
package app.render.actions;

import app.base.BaseBindingActivity;
import app.databinding.EditorBinding2;
import com.tallerex.kepai.activity.render.RenderActivity;

public final class ProgressRunnable implements Runnable {
    public final RenderActivity activity;
    /**
     * Scaled by 100 before display: 0.456 shows as 45, since the int cast truncates 45.6.
     */
    public final float progress;

    @Override
    public final void run() {
        BaseBindingActivity base = this.activity;
        ((EditorBinding2) base.getBinding()).progressBar.setProgress((int) (progress * 100));
    }
    public ProgressRunnable(RenderActivity activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }
}
