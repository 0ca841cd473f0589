/*
 * Click handler that opens SelectMusicActivity for a result under request code 10003, then closes
 * the render activity's operate panel.
 */
package app.render.actions;

import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.activity.selectmusic.SelectMusicActivity;

public final class OpenMusicPickerClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    @Override
    public final void onClick(View view) {
        // The chosen music returns to the activity's onActivityResult under code 10003.
        activity.startActivityForResult(new Intent(activity, SelectMusicActivity.class), 10003);
        activity.hideOperatePanel();
    }
    public OpenMusicPickerClickListener(RenderActivity activity) {
        this.activity = activity;
    }
}
