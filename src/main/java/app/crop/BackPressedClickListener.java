/*
 * Routes a click through the activity's OnBackPressedDispatcher, so registered back callbacks
 * handle it as they handle the system back key.
 */
package app.crop;

import android.view.View;

import com.tallerex.kepai.activity.crop.CropImageActivity;

public final class BackPressedClickListener implements View.OnClickListener {

    public final CropImageActivity activity;

    public BackPressedClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
