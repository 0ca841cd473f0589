/*
 * Click handler that opens the PictureSelector gallery picker for exactly one item, with previews,
 * camera, GIFs and compression turned off, and delivers the choice to the render activity under
 * request code 100010.
 */
package app.render.actions;

import android.view.View;

import app.media.MediaUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.tallerex.kepai.activity.render.RenderActivity;

public final class PickerClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    @Override
    public final void onClick(View view) {
        // Configures the picker, then opens it with 100010; the menu is dismissed only after that
        // call.
        PictureSelector selector = PictureSelector.create(activity);
        PictureSelectionModel model = new PictureSelectionModel(selector, 2);
        model.imageEngine(MediaUtils.getImageEngine());
        // Minimum and maximum of 1 require exactly one selection before the picker can return.
        model.maxSelectNum(1);
        model.minSelectNum(1);
        // The picker grid shows four items per row.
        model.imageSpanCount(4);
        model.selectionMode(1);
        model.isPreviewImage(false);
        model.isPreviewVideo(false);
        model.isEnablePreviewAudio(false);
        model.isCamera(false);
        model.isZoomAnim(true);
        model.isCompress(false);
        model.isGif(false);
        model.compressQuality(90);
        // forResult starts the picker; the selection arrives in the activity's onActivityResult.
        model.forResult(100010);
        activity.hideOperatePanel();
    }
    public PickerClickListener(RenderActivity activity) {
        this.activity = activity;
    }
}
