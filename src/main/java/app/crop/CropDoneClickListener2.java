/*
 * Click handler that calls the crop activity's openImagePicker, holding only the activity it was
 * constructed with.
 */
package app.crop;

import android.view.View;

import com.tallerex.kepai.activity.crop.CropImageActivity;

public final class CropDoneClickListener2 implements View.OnClickListener {
    public final CropImageActivity activity;

    public CropDoneClickListener2(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openImagePicker();
    }
}
