/*
 * Runnable that dismisses the loading indicator of the render activity it holds, through the
 * hideLoading method inherited from BaseBindingActivity.
 */
package app.render.actions;

import app.base.BaseBindingActivity;
import com.tallerex.kepai.activity.render.RenderActivity;

public final class ActivityReturnRunnable implements Runnable {
    public final RenderActivity activity;
    @Override
    public final void run() {
        // The upcast only selects the base-class method; it is the same activity object.
        BaseBindingActivity base = this.activity;
        base.hideLoading();
    }
    public ActivityReturnRunnable(RenderActivity activity) {
        this.activity = activity;
    }
}
