/*
 * Touch listener that resets the render activity's tooltip size on every touch event the view
 * receives.
 */
package app.render.actions;

import android.view.MotionEvent;
import android.view.View;

import com.tallerex.kepai.activity.render.RenderActivity;

public final class ScreenTouchListener implements View.OnTouchListener {
    public final RenderActivity activity;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        activity.resetTooltipSize();
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
    public ScreenTouchListener(RenderActivity activity) {
        this.activity = activity;
    }
}
