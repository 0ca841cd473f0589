/*
 * Click handler that calls the crop activity's rotate with 90; how that value is applied is up to
 * rotate.
 */
package app.crop;

import android.view.View;

import com.tallerex.kepai.activity.crop.CropImageActivity;

public final class CropRotateRightClickListener implements View.OnClickListener {

    public final CropImageActivity activity;

    public CropRotateRightClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.rotate(90);
    }

}
