/*
 * Shows the activity's progress popup over its anchor view, but only when the popup is not already
 * showing.
 */
package app.render.actions;

import android.graphics.drawable.ColorDrawable;

import app.media.popup.RenderPopupWindow;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

public final class ShowPopupRunnable implements Runnable {
    public final RenderActivity activity;

    public ShowPopupRunnable(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override
    public final void run() {
        RenderActivity renderActivity = this.activity;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        RenderPopupWindow popup = renderActivity.getProgressDialog();
        if (!popup.isShowing()) {
            // A null window token means the anchor is not attached to a window yet, and
            // showAtLocation would fail then, so the popup is skipped.
            if (popup.anchorView.getWindowToken() != null) {
                // ColorDrawable(0) is fully transparent. Gravity 0 with offsets 0,0 places the
                // popup at the top-left of the window.
                popup.setBackgroundDrawable(new ColorDrawable(0));
                popup.showAtLocation(popup.anchorView, 0, 0, 0);
            }
        }
    }
}
