/*
 * Recolors the favorite icon whenever the favorites list changes, by scanning for a record whose
 * id equals the selected template's id.
 */
package app.preview.template;

import android.graphics.Color;

import androidx.lifecycle.Observer;

import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity;
import com.tallerex.kepai.database.entity.FavoriteData;
import com.tallerex.kepai.models.KePaiTemplateModel;

import java.util.List;

import app.databinding.LottieItemBinding2;

public final class FavoriteStateObserver implements Observer<List<FavoriteData>> {
    public final TemplatePreviewActivity activity;

    public FavoriteStateObserver(TemplatePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List<FavoriteData> list) {
        // 查找当前模板对应的收藏记录
        FavoriteData favorite = null;
        for (FavoriteData data : list) {
            int id = data.getId();
            // The selected template is reread on each pass; with none selected nothing can match
            // and the icon keeps the white filter.
            KePaiTemplateModel model = activity.getViewModel().selectedTemplate.getValue();
            Integer templateId = model == null ? null : model.getId();
            if (templateId != null && id == templateId) {
                favorite = data;
                break;
            }
        }
        ((LottieItemBinding2) activity.getBinding()).imageView.setColorFilter(Color.argb(255, 255, 255, 255));
        if (favorite != null) {
            ((LottieItemBinding2) activity.getBinding()).imageView.setColorFilter(Color.argb(0, 255, 0, 0));
        }
    }
}
