/*
 * Saves the crop by passing sourcePath to saveCrop; sourcePath is read at click time, not at
 * construction.
 */
package app.crop;

import android.view.View;

import com.tallerex.kepai.activity.crop.CropImageActivity;

public final class CropConfirmClickListener implements View.OnClickListener {

    public final CropImageActivity activity;

    public CropConfirmClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveCrop(activity.sourcePath);
    }
}
