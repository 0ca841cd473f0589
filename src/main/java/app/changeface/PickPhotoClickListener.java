/*
 * Opens a gallery picker set up to choose exactly one photo for the change-face screen, with no
 * camera entry and no compression.
 */
package app.changeface;

import android.view.View;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;


import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import app.media.MediaUtils;

public final class PickPhotoClickListener implements View.OnClickListener {
    public final ChangeFaceActivity activity;

    @Override
    public final void onClick(View v) {
        // gallery picker whose result comes back with request code 188
        PictureSelectionModel model = PictureSelector.create(activity).openGallery(1);
        model.imageEngine(MediaUtils.getImageEngine());
        // Min and max are both 1, so the picker returns exactly one image; the grid shows four
        // images per row.
        model.maxSelectNum(1);
        model.minSelectNum(1);
        model.imageSpanCount(4);
        model.selectionMode(1);
        model.isCamera(false);
        model.isCompress(false);
        model.compressQuality(90);
        model.forResult(188);
    }

    public PickPhotoClickListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}
