/*
 * Click handler that calls the crop activity's openImagePicker, holding only the activity it was
 * constructed with.
 */
package app.crop;

import android.view.View;

import com.tallerex.kepai.activity.crop.CropImageActivity;

public final class CropCancelClickListener implements View.OnClickListener {
    public final CropImageActivity activity;

    public CropCancelClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openImagePicker();
    }
}
