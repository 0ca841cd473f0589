/*
 * Click handler that closes the render screen's operate panel by calling hideOperatePanel on the
 * activity it was built with, ignoring the clicked view.
 */
package app.render.actions;

import android.view.View;

import com.tallerex.kepai.activity.render.RenderActivity;

public final class ActivityFinishClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    @Override
    public final void onClick(View view) {
        activity.hideOperatePanel();
    }
    public ActivityFinishClickListener(RenderActivity activity) {
        this.activity = activity;
    }
}
