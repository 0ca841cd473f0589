/*
 * Runnable that hides the render screen's size tooltip by setting cslTooltipSize1 in the
 * activity's EditorBinding2 to INVISIBLE.
 */
package app.render.actions;

import android.view.View;

import app.base.BaseBindingActivity;
import app.databinding.EditorBinding2;
import com.tallerex.kepai.activity.render.RenderActivity;

public final class HideViewRunnable implements Runnable {
    public final RenderActivity activity;
    @Override
    public final void run() {
        // INVISIBLE keeps the tooltip's layout space, and the cast requires the binding to be an
        // EditorBinding2.
        BaseBindingActivity base = this.activity;
        ((EditorBinding2) base.getBinding()).cslTooltipSize1.setVisibility(View.INVISIBLE);
    }
    public HideViewRunnable(RenderActivity activity) {
        this.activity = activity;
    }
}
