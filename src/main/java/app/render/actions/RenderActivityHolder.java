/*
 * Keeps one render activity in a final field; it has no behavior.
 */
package app.render.actions;

import com.tallerex.kepai.activity.render.RenderActivity;

public final class RenderActivityHolder {
    public final RenderActivity activity;

    public RenderActivityHolder(RenderActivity activity) {
        this.activity = activity;
    }
}
