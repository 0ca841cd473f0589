/*
 * Click handler that calls hideOperatePanel on its render activity, ignoring the clicked view; its
 * body matches ActivityFinishClickListener.
 */
package app.render.actions;

import android.view.View;

import com.tallerex.kepai.activity.render.RenderActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    @Override
    public final void onClick(View view) {
        activity.hideOperatePanel();
    }
    public FinishClickListener(RenderActivity activity) {
        this.activity = activity;
    }
}
